/*
 * Tests PincodeScreenAvailableActivity under Robolectric, always opened through
 * FingerprintSDKManager with a 5000 ms timeout. Each test then drives clicks, activity results,
 * the back key or the paused main looper. The outcome is checked in received, the list of callback
 * lines in call order, and in the shared bioData. Time passes only when a test idles the main
 * looper, which makes the timeout checks exact.
 */
package com.alsania.fingerprintaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PincodeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one line naming itself and the bio field that matters for it.
     * Comparing the whole list checks the order and shows duplicate or missing calls.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * The object passed to openPincodeScreen, so tests can read what the screen wrote into it.
     */
    private final BiometricAuthAnalysisObject bioData = new BiometricAuthAnalysisObject();

    private final FingerprintSDKManager.CallBacks callBacks = new FingerprintSDKManager.CallBacks() {
        public void onTimeOut(BiometricAuthAnalysisObject data) {
            received.add("onTimeOut " + data.getFailureReason());
        }

        public void onCancelled(BiometricAuthAnalysisObject data) {
            received.add("onCancelled " + data.getFailureReason());
        }

        public void onAuthenticatedWithPinCode(BiometricAuthAnalysisObject data) {
            received.add("onAuthenticatedWithPinCode " + data.getAuthFlow());
        }

        public void onBackPressed(BiometricAuthAnalysisObject data) {
            received.add("onBackPressed " + data.getFailureReason() + " " + data.getRetryCount());
        }
    };

    /**
     * Goes through the public entry point, then builds the activity from the recorded Intent,
     * because Robolectric does not launch started activities. The controller is returned so a test
     * can recreate the screen.
     */
    private ActivityController<PincodeScreenAvailableActivity> start(HashMap<String, String> fpData) {
        new FingerprintSDKManager(app, callBacks, 5000).openPincodeScreen(bioData, fpData);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PincodeScreenAvailableActivity.class, started).setup();
    }

    private Activity open(HashMap<String, String> fpData) {
        return start(fpData).get();
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mapTextsFillTheScreenElseLayoutTextsStay() {
        Activity activity = open(map("title", "Pay Shop", "sub_title", "Confirm", "lable_amount", "10 EUR",
                "warning_text", "Careful", "terms", "Terms", "help_text", "Need help",
                "cancel_text", "Stop", "pincode_alternate_text", "PIN"));
        assertEquals("Pay Shop", text(activity, R.id.screen_main_text));
        assertEquals("Confirm", text(activity, R.id.screen_main_secondary_text));
        assertEquals("10 EUR", text(activity, R.id.amount_to_pay));
        assertEquals("Careful", text(activity, R.id.warning_text));
        assertEquals("Terms", text(activity, R.id.terms_and_conditions));
        assertEquals("Need help", text(activity, R.id.help_text));
        assertEquals("Stop", text(activity, R.id.cancel_button));
        assertEquals("PIN", text(activity, R.id.second_dialog_button));

        // With a null map, every text keeps its layout string resource.
        activity = open(null);
        assertEquals(app.getString(R.string.screen_main_text), text(activity, R.id.screen_main_text));
        assertEquals(app.getString(R.string.cancel_button), text(activity, R.id.cancel_button));
    }

    @Test
    public void devicePinResultReportsAuthenticationOrToastsFailure() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // A secure keyguard and device make the second button start the device-credential prompt
        // checked below.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        Activity activity = open(map("pincode_screen_title", "Enter PIN", "pincode_screen_text", "to pay"));

        activity.findViewById(R.id.second_dialog_button).performClick();
        // The screen starts the system confirm-credential Intent for a result; its title comes
        // from pincode_screen_title.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.intent.getAction());
        assertEquals("Enter PIN", prompt.intent.getStringExtra(KeyguardManager.EXTRA_TITLE));

        // A cancelled prompt counts as a wrong PIN: the screen shows a toast, reports no callback,
        // and stays open for another try.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Incorrect pincode entered", ShadowToast.getTextOfLatestToast());
        assertTrue(received.isEmpty());
        assertFalse(activity.isFinishing());

        // Only RESULT_OK reports authentication, with PINCODE_FLOW as authFlow, and closes the
        // screen.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("onAuthenticatedWithPinCode PINCODE_FLOW"), received);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelReportsAndClosesWithNoLaterTimeout() {
        Activity activity = open(null);
        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        // Idling 6 s passes the 5000 ms timeout, so a single entry in received proves cancel also
        // removed the pending timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("onCancelled USER_CANCELLED"), received);
    }

    @Test
    public void backReportsWithRetryCountZero() {
        Activity activity = open(null);
        // The back key reports BACKPRESSED with the retry count copied into the bio data, which is
        // 0 here.
        activity.onBackPressed();
        assertEquals(List.of("onBackPressed BACKPRESSED 0"), received);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutReportsAndClosesOnlyAfterTheManagersTimeout() {
        // Set before opening so the test can check that the screen copies the static count into
        // the bio data.
        FingerprintUiHelper.retryCount = 3;
        Activity activity = open(null);
        // 4 s is short of the 5000 ms timeout, so nothing is reported yet; the next 2 s pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("onTimeOut TIMEOUT"), received);
        // The count of 3 reached the bio data before the static was reset to 0.
        assertEquals(3, bioData.getRetryCount());
        assertEquals(0, FingerprintUiHelper.retryCount);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationLeavesOneTimeoutFromTheNewScreen() {
        ActivityController<PincodeScreenAvailableActivity> controller = start(null);
        // recreate destroys the first screen and builds a second. Exactly one TIMEOUT after 6 s
        // shows the first screen's pending timeout did not also fire.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("onTimeOut TIMEOUT"), received);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void linksOpenBrowserForHttpElseEmail() {
        // Robolectric resolves no activities by default; registering one for the terms URL makes
        // that ACTION_VIEW resolvable.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms")), browser);
        Activity activity = open(map("terms_url", "https://shop.example/terms", "help_url", "help@shop.example",
                "warning_url", "http://nobrowser.example"));

        activity.findViewById(R.id.terms_and_conditions).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/terms", page.getDataString());

        // No activity resolves the warning URL, so the click starts nothing.
        activity.findViewById(R.id.warning_text).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A value that is not an http link is sent as a mailto SENDTO wrapped in a chooser.
        activity.findViewById(R.id.help_text).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("help@shop.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void productLogoIsFetchedAndFittedElsePlaceholderStays() throws Exception {
        // A 200x50 logo, four times as wide as tall.
        BufferedImage logo = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(logo, "png", png);
        // Port 0 lets the OS pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            ImageView view = open(map("title", "Shop", "product_logo",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png")).findViewById(R.id.screen_logo_premium);
            Bitmap shown = null;
            // The download runs on a real pool thread while the main looper is paused, so the loop
            // sleeps and idles to run the posted result. It tries for up to 100 x 50 ms = 5 s; if
            // nothing arrives, shown stays null and the assertions below fail.
            for (int i = 0; i < 100 && shown == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // Any drawable not created from the placeholder resource is the downloaded bitmap.
                if (shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.ic_global_spp) {
                    shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
                }
            }
            // With a 4:1 logo the width is the limit: a 400-wide view gives scale 2 and a 400x100
            // bitmap, and 400 / 4 = 100.
            assertEquals(view.getWidth(), shown.getWidth());
            assertEquals(view.getWidth() / 4, shown.getHeight());
        } finally {
            // Stopped in finally so a failing assertion does not leave the server bound to its
            // port.
            server.stop(0);
        }

        // Without product_logo, only the placeholder ever shows.
        ImageView placeholder = open(map("title", "Shop")).findViewById(R.id.screen_logo_premium);
        assertEquals(R.drawable.ic_global_spp, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }
}
