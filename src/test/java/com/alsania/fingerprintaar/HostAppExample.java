/*
 * Prints each step instead of asserting, so the output shows what a host app would see. The screen
 * is built by hand from the Intent that openPincodeScreen recorded. The main looper is then
 * advanced by the manager's 3000 ms timeout, which makes the screen call onTimeOut and close. Run
 * it alone with: mvn test -Dtest=HostAppExample.
 */
package com.alsania.fingerprintaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/**
 * Plays a host app under Robolectric: asks which device authentication exists, opens the pincode
 * screen and lets its timeout pass. Run it with: mvn test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // No keyguard or fingerprint shadow is set up here, so this prints NONE.
        System.out.println("Device authentication: " + new FingerprintSDKInfoManager(app).getBiometricInfo());

        // Each callback prints the bio data's toString, which lists every recorded field of the
        // session.
        FingerprintSDKManager manager = new FingerprintSDKManager(app, new FingerprintSDKManager.CallBacks() {
            public void onTimeOut(BiometricAuthAnalysisObject bioData) {
                System.out.println("onTimeOut:\n" + bioData);
            }

            public void onCancelled(BiometricAuthAnalysisObject bioData) {
                System.out.println("onCancelled:\n" + bioData);
            }

            public void onAuthenticatedWithPinCode(BiometricAuthAnalysisObject bioData) {
                System.out.println("onAuthenticatedWithPinCode:\n" + bioData);
            }

            public void onBackPressed(BiometricAuthAnalysisObject bioData) {
                System.out.println("onBackPressed:\n" + bioData);
            }
        }, 3000);

        // Only these four keys are supplied; the title comes back in the printed screen title
        // below.
        HashMap<String, String> fpData = new HashMap<>();
        fpData.put("title", "Pay the Corner Shop");
        fpData.put("lable_amount", "12.50 EUR");
        fpData.put("cancel_text", "Cancel");
        fpData.put("pincode_alternate_text", "Use device PIN");
        manager.openPincodeScreen(new BiometricAuthAnalysisObject(), fpData);

        // Robolectric records startActivity instead of launching anything, so the screen is built
        // from the next recorded Intent; setup runs create, start and resume.
        Activity screen = Robolectric.buildActivity(PincodeScreenAvailableActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        System.out.println("Screen title: " + ((TextView) screen.findViewById(R.id.screen_main_text)).getText());
        // Advancing the paused main looper by exactly the 3000 ms timeout runs the screen's
        // pending timeout, which reports onTimeOut and finishes the screen, so the next line
        // prints true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Screen closed: " + screen.isFinishing());
    }
}
