/*
 * Only the FingerprintManager is kept; the icon, error view and callback arguments are discarded,
 * so this helper answers the hardware query and nothing else.
 */
package com.alsania.fingerprintaar;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Wraps the FingerprintManager and keeps the process-wide count of failed fingerprint tries, which
 * the screens copy into BiometricAuthAnalysisObject.
 */
public class FingerprintUiHelper {

    /**
     * Package-private and static, so screens and tests read and set it directly; it outlives any
     * single screen until resetRetryCount sets it back to 0.
     */
    static int retryCount = 0;

    private final FingerprintManager mFingerprintManager;

    /**
     * The icon, error text and callback belong to a fingerprint prompt; callers that only query the
     * hardware pass them as null.
     */
    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon,
                               TextView errorTextView, FingerprintManager.AuthenticationCallback callback) {
        mFingerprintManager = fingerprintManager;
    }

    public boolean isFingerprintHardwarevailable() {
        return mFingerprintManager.isHardwareDetected();
    }

    public static void resetRetryCount() {
        retryCount = 0;
    }
}
