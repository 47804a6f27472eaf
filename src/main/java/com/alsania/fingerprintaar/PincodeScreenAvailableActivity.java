/*
 * Shows a confirmation screen whose texts, logo and link targets come from a string map in the
 * launching Intent, and lets the user confirm with the device screen-lock credential. onCreate
 * takes the shared manager and result object from HolderClass, fills the views, wires the buttons
 * and posts a timeout. Each exit (cancel, back, timeout, or a confirmed credential) writes a
 * reason or flow into the shared bioData object, calls the matching manager callback, then
 * finishes. The retry count comes from the static FingerprintUiHelper counter, and onDestroy
 * clears the pending timeout.
 */
package com.alsania.fingerprintaar;

import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.fingerprintaar.imageloader.ImageLoader;
import com.alsania.fingerprintaar.imageloader.transformation.FitCenterTransformation;

import java.util.HashMap;

import javax.crypto.Cipher;

public class PincodeScreenAvailableActivity extends SuperActivity {

    Cipher defaultCipher;

    public static int REQUEST_CODE = 1234;
    private static final String TAG = PincodeScreenAvailableActivity.class.getSimpleName();
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";
    private static final String SECRET_MESSAGE = "Very secret message";
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    static final String DEFAULT_KEY_NAME = "default_key";
    private static final int SECURITY_SETTING_REQUEST_CODE = 233;
    /**
     * Built during construction on the main thread, so the timeout Runnable runs there; its queue
     * is emptied in onDestroy.
     */
    final Handler handler = new Handler();
    private FingerprintSDKManager manager;

    private BiometricAuthAnalysisObject bioData;

    TextView mainText ;
    TextView secondaryText ;
    TextView amountToPay ;
    TextView warningText ;
    TextView helpText ;
    TextView termsAndConditions ;
    ScrollView mainContainer ;

    int colorYellow ;

    private Button mCancelButton;

    private FrameLayout touchLayoutTopHalf;

    private  Button mSecondDialogButton;

    private ImageView imageView;

    private KeyguardManager km;

    /**
     * Stays null when the Intent has no Constants.FP extra; extractHashData then returns "NA" for
     * every key and initViews leaves the layout texts as they are.
     */
    private HashMap<String,String> fpHashData;

    /**
     * These start empty so that, without a map, each link listener sees length 0 and does nothing;
     * a key missing from a present map makes the field null, which the same checks also skip.
     */
    String titleText = "";
    String subText = "";
    String amount = "";
    String warningName = "";
    String warningUrl = "";
    String temsAndCondTitle = "";
    String termsAndCondUrl = "";
    String helpName = "";
    String helpUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode_available);
        // Both must be placed in HolderClass before this screen starts, because every callback
        // path below dereferences them.
        manager = HolderClass.getManager();
        bioData = HolderClass.getBioData();
        try {


            // If the Intent carries no extras, the resulting exception is caught below and
            // fpHashData stays null.
            Bundle extras = getIntent().getExtras();
            if(extras.containsKey(Constants.FP))
            {
                fpHashData = (HashMap<String, String>) extras.getSerializable(Constants.FP);
                Log.d("HashmapInActivity", fpHashData.toString());
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, e.getLocalizedMessage());
        }
        initViews();

        initPinUI();

        // If after the timeout duration, the callback has not been used then call the onTimeOut callback

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips reporting when the screen is already finishing, for example after cancel
                // was pressed but before destruction removed this callback.
                if(!isFinishing()) {
                    bioData.setRetryCount(FingerprintUiHelper.retryCount);
                    bioData.setFailureReason("TIMEOUT");
                    manager.getCallBacks().onTimeOut(bioData);
                    // The static counter is cleared so the next session starts counting from zero.
                    FingerprintUiHelper.resetRetryCount();
                    finish();
                }
            }
        }, manager.getTimeOut());
    }

    private void initViews()
    {

        colorYellow = Color.parseColor("#f5d36a");

        setStatusBarColor("#2f2f2f");

        mainText = findViewById(R.id.screen_main_text);
        secondaryText = findViewById(R.id.screen_main_secondary_text);
        amountToPay = findViewById(R.id.amount_to_pay);
        warningText = findViewById(R.id.warning_text);
        termsAndConditions = findViewById(R.id.terms_and_conditions);
        helpText = findViewById(R.id.help_text);

        mCancelButton = findViewById(R.id.cancel_button);
        mSecondDialogButton = findViewById(R.id.second_dialog_button);

        imageView = findViewById(R.id.screen_logo_premium);

        // Text and logo are overwritten only when a non-empty map was passed.
        if(null!=fpHashData && fpHashData.size() > 0) {

            // The logo source is the map's product_logo value, shown in imageView through a
            // fit-center transformation.
            ImageLoader.getInstance(this).DisplayImage(extractHashData(fpHashData,"product_logo"),R.drawable.ic_global_spp, imageView, new FitCenterTransformation());

            mCancelButton.setText(extractHashData(fpHashData,"cancel_text"));
            mSecondDialogButton.setText(extractHashData(fpHashData,"pincode_alternate_text"));

            titleText = extractHashData(fpHashData,"title");
            subText = extractHashData(fpHashData,"sub_title");
            amount = extractHashData(fpHashData,"lable_amount");
            warningName = extractHashData(fpHashData,"warning_text");
            warningUrl = extractHashData(fpHashData,"warning_url");
            temsAndCondTitle = extractHashData(fpHashData,"terms");
            termsAndCondUrl = extractHashData(fpHashData,"terms_url");
            helpName = extractHashData(fpHashData,"help_text");
            helpUrl = extractHashData(fpHashData,"help_url");

            mainText.setText(titleText);

            secondaryText.setText(subText);

            amountToPay.setText(amount);

            warningText.setText(warningName);

            // A key missing from the map gives null, which is turned into an empty label here.
            termsAndConditions.setText(temsAndCondTitle != null && temsAndCondTitle.length() > 0 ? temsAndCondTitle : "");

            helpText.setText(helpName != null && helpName.length() > 0 ? helpName : "");

        }

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(null!=termsAndCondUrl && termsAndCondUrl.length() > 0 && (termsAndCondUrl.contains("http") || termsAndCondUrl.contains("https")) )
                    openWebPage(termsAndCondUrl);
                else if(null!=termsAndCondUrl && termsAndCondUrl.length() > 0 )
                {
                    // Any other non-empty value is used as the recipient of a mailto intent,
                    // offered through a chooser.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",termsAndCondUrl, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }

            }
        });

        // Same rule as the terms link: a value containing "http" opens in a browser, otherwise it
        // becomes a mail recipient.
        warningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != warningUrl && warningUrl.length() > 0 && (warningUrl.contains("http") || warningUrl.contains("https")))
                    openWebPage(warningUrl);
                else if (null != warningUrl && warningUrl.length() > 0)
                {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", warningUrl, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }

            }
        });

        // Same rule again, applied to the help link.
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != helpUrl && helpUrl.length() > 0 && (helpUrl.contains("http") || helpUrl.contains("https")) )
                    openWebPage(helpUrl);
                else if (null != helpUrl && helpUrl.length() > 0)
                {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", helpUrl, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }

            }
        });


    }


    /**
     * Cancel reports USER_CANCELLED with the current retry count and closes the screen; the second
     * button starts the device credential check.
     */
    private void initDialogFingerprintCode(boolean lockScreenIsSetup)
    {
        mCancelButton = findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                bioData.setRetryCount(FingerprintUiHelper.retryCount);
                bioData.setFailureReason("USER_CANCELLED");
                manager.getCallBacks().onCancelled(bioData);

                finish();
            }
        });

        mSecondDialogButton = findViewById(R.id.second_dialog_button);
        mSecondDialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                authenticateApp();
            }
        });
    }

    private void initPinUI() {

        // Below API 16 no click listeners are attached, so both buttons do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            initDialogFingerprintCode(keyguardManager.isKeyguardSecure());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result of the credential screen started in authenticateApp is handled; results
        // for other request codes, such as the security-settings fallback, are ignored.
        if (requestCode == REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // The user authenticated with the device pincode
                bioData.setAuthFlow(AuthFlow.PINCODE_FLOW.toString());
                // The retry count is copied and reset only on API 23 and above; on older versions
                // bioData keeps whatever count it had.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    bioData.setRetryCount(FingerprintUiHelper.retryCount);
                    FingerprintUiHelper.resetRetryCount();
                }
                manager.getCallBacks().onAuthenticatedWithPinCode(bioData);
                finish();
            } else {
                // The user failed to enter the pin
                Toast.makeText(this, "Incorrect pincode entered", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Launches the system confirm-credential screen with a title and text from the map ("NA" for
     * each when no map was passed). It launches only when the keyguard is secure and the API level
     * is 21 or higher; otherwise nothing is started.
     */
    private void authenticateApp() {

        km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (km.isKeyguardSecure()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Intent i = km.createConfirmDeviceCredentialIntent(extractHashData(fpHashData,"pincode_screen_title"), extractHashData(fpHashData,"pincode_screen_text"));
                        startActivityForResult(i, REQUEST_CODE);

                    } catch (Exception e) {

                        // If building or starting the credential intent throws, the error is shown
                        // in a toast and the system security settings are opened instead; a
                        // failure there is silently ignored.
                        Toast.makeText(this, "Exception" + e, Toast.LENGTH_SHORT).show();

                        // Fall back to the system security settings
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        try {
                            startActivityForResult(intent, SECURITY_SETTING_REQUEST_CODE);
                        } catch (Exception ee) {
                        }
                    }
                }

             }
        }

        // This flag is set on every call, whether or not a credential screen was actually started.
        bioData.setFpNotSetUpUsePinCode(true);
    }



    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity by default; the report below still runs
        // afterward.
        super.onBackPressed();

        // The back path reports a retry count of 0 rather than the helper's current count.
        bioData.setRetryCount(0);
        bioData.setFailureReason("BACKPRESSED");
        manager.getCallBacks().onBackPressed(bioData);
        finish();
    }


    @Override
    protected void onDestroy() {
        // A screen destroyed without finishing (e.g. on rotation) must not report its timeout;
        // the recreated screen posts its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // When no installed app can handle the URI, nothing happens instead of throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Returns "NA" when the map is null or empty. Otherwise it returns the raw lookup, which is
     * null for a missing key, so callers must handle both "NA" and null.
     */
    public String extractHashData(HashMap<String,String> fpHashData, String key)
    {
        String data = "NA";
        if(fpHashData!=null && fpHashData.size()>0)
        {
            try {
                data = fpHashData.get(key);
            }
            catch(Exception ex)
            {
                Log.d("Exception", ex.getLocalizedMessage());
                data = "NA";
            }
            return data;
        }
        else
        {
            return "NA";
        }
    }

}
