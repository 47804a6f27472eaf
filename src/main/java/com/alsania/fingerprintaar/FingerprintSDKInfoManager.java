/*
 * Probes the device for a fingerprint sensor, enrolled fingerprints and a secure lock screen. Each
 * check returns false when the OS is too old or the system call fails. getBiometricInfo combines
 * the three checks into one label. The constructor stores the Context in a static field, so every
 * instance uses the context of the last one created, and the checks only return true after one has
 * been constructed.
 */
package com.alsania.fingerprintaar;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;

public class FingerprintSDKInfoManager implements Serializable {

    private static final String TAG = "FPSDK";

    /**
     * Static, so both fields are shared by all instances and skipped by serialization; the helper
     * is rebuilt on each isHardwareAvailable call.
     */
    private static FingerprintUiHelper mFingerprintUiHelper;
    private static Context mContext;

    public FingerprintSDKInfoManager(Context context) {
        mContext = context;
    }

    /**
     * True from API 23, the level that introduced FingerprintManager.
     */
    private static boolean isOsAtleastMarshMallow() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isHardwareAvailable() {
        if (isOsAtleastMarshMallow()) {
            boolean fpSensorAvailable = false;
            try {
                mFingerprintUiHelper = new FingerprintUiHelper(
                        mContext.getSystemService(FingerprintManager.class),
                        null, null, null);
                fpSensorAvailable = mFingerprintUiHelper.isFingerprintHardwarevailable();
            } catch (NoClassDefFoundError e) {
                fpSensorAvailable = false;
            } catch (Exception ex) {
                fpSensorAvailable = false;
            }

            return fpSensorAvailable;
        } else {
            Log.d(TAG, "Sorry, You're not on Android M or better");
        }
        return false;
    }

    public boolean checkEnrolledFingerprints() {
        if (isOsAtleastMarshMallow()) {
            try {
                FingerprintManager fingerprintManager = mContext.getSystemService(FingerprintManager.class);
                return fingerprintManager.hasEnrolledFingerprints();
            } catch (NoClassDefFoundError e) {
                Log.d(TAG, "NoClassDefFoundError Exception: " + e);
            } catch (Exception ex) {
                Log.d(TAG, "Exception: " + ex);
            }
        } else {
            Log.d(TAG, "Sorry, You're not on Android M or better");
        }
        return false;
    }


    public boolean isPinCodeSetUp() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager == null) {
                    return false;
                }
                // A secure keyguard means a PIN, pattern or password lock is set, not specifically
                // a PIN.
                return keyguardManager.isKeyguardSecure();
            } catch (Exception ex) {
                Log.d(TAG, "PinCodeSetUp Exception" + ex);
                return false;
            }
        } else {
            Log.d(TAG, "Sorry, You're not on Android L or better");
        }
        return false;

    }

    public String getBiometricInfo() {
        boolean isOsMarshmallow = isOsAtleastMarshMallow();
        boolean isSensorAvailable = false;
        boolean isFingerprintEnrolled = false;
        boolean isPinCodeEnabled = false;

        // The fingerprint checks are skipped below API 23, but the lock-screen check runs on every
        // version it supports.
        if (isOsMarshmallow) {
            isSensorAvailable = isHardwareAvailable();
            isFingerprintEnrolled = checkEnrolledFingerprints();
        }
        isPinCodeEnabled = isPinCodeSetUp();

        // Fingerprint takes precedence over PIN. On API 26 with a sensor, no enrolled fingerprint
        // and a secured screen, this test fails and the method returns PIN.
        if (isOsMarshmallow && isSensorAvailable && isFingerprintEnrolled) {
            return "FINGERPRINT";
        }
        if (isPinCodeEnabled) {
            return "PIN";
        }
        return "NONE";
    }
}
