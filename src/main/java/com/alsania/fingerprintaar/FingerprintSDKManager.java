/*
 * Hands the host app's callbacks and timeout to the pincode screen, which reports the session's
 * outcome through them. openPincodeScreen first stores this manager and the session's
 * BiometricAuthAnalysisObject in HolderClass, then starts PincodeScreenAvailableActivity with the
 * texts map as an Intent extra. Both values must be stored before the screen starts. A second call
 * replaces the stored manager and data.
 */
package com.alsania.fingerprintaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The host app's entry: it opens the pincode screen, whose outcome comes back through CallBacks.
 */
public class FingerprintSDKManager {

    /**
     * Implemented by the host app; each call gets the session's BiometricAuthAnalysisObject.
     */
    public interface CallBacks {
        void onTimeOut(BiometricAuthAnalysisObject bioData);

        void onCancelled(BiometricAuthAnalysisObject bioData);

        void onAuthenticatedWithPinCode(BiometricAuthAnalysisObject bioData);

        void onBackPressed(BiometricAuthAnalysisObject bioData);
    }

    private final Context mContext;
    private final CallBacks mCallBacks;
    private final int mTimeOut;

    /**
     * @param timeOut milliseconds the pincode screen stays open before it reports onTimeOut
     */
    public FingerprintSDKManager(Context context, CallBacks callBacks, int timeOut) {
        mContext = context;
        mCallBacks = callBacks;
        mTimeOut = timeOut;
    }

    public CallBacks getCallBacks() {
        return mCallBacks;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    /**
     * fpData holds the screen's texts and links under the keys the screen reads (title, sub_title,
     * ...); with null the layout's own texts show.
     */
    public void openPincodeScreen(BiometricAuthAnalysisObject bioData, HashMap<String, String> fpData) {
        // Only the texts map goes in the Intent; the manager and bio data are stored statically
        // before startActivity, so they are in place when the screen is created.
        HolderClass.setManager(this);
        HolderClass.setBioData(bioData);
        Intent intent = new Intent(mContext, PincodeScreenAvailableActivity.class);
        intent.putExtra(Constants.FP, fpData);
        // A context that is not an Activity, such as the Application, has no task for the screen
        // to join, so Android requires FLAG_ACTIVITY_NEW_TASK; started from an Activity, the
        // screen joins that Activity's task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
