/*
 * Steps Robolectric's keyguard and fingerprint shadows through the states that getBiometricInfo
 * distinguishes, checking which answer takes precedence.
 */
package com.alsania.fingerprintaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSDKInfoManagerTest {

    @Test
    public void reportsFingerprintOverPinOverNone() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintSDKInfoManager info = new FingerprintSDKInfoManager(app);

        // A fresh Robolectric app has no secure keyguard, no hardware and no enrolled finger.
        assertEquals("NONE", info.getBiometricInfo());

        // A secure keyguard with hardware but no enrolled fingerprint gives PIN, not FINGERPRINT.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        fingerprint.setIsHardwareDetected(true);
        assertTrue(info.isHardwareAvailable());
        assertEquals("PIN", info.getBiometricInfo());

        // One enrolled fingerprint, with the hardware still present, raises the answer to
        // FINGERPRINT.
        fingerprint.setDefaultFingerprints(1);
        assertTrue(info.checkEnrolledFingerprints());
        assertEquals("FINGERPRINT", info.getBiometricInfo());

        // Enrolment alone is not enough: without hardware the answer falls back to PIN, because
        // the keyguard is still secure.
        fingerprint.setIsHardwareDetected(false);
        assertEquals("PIN", info.getBiometricInfo());
    }
}
