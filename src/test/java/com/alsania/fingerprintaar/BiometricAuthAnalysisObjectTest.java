/*
 * Checks the text layout of BiometricAuthAnalysisObject.toString. It is one "name = value" line
 * per field, starting with retryCount and ending with fpNotSetUpUsePinCode; fields never set print
 * an empty value.
 */
package com.alsania.fingerprintaar;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BiometricAuthAnalysisObjectTest {

    @Test
    public void toStringReportsSetValuesAndLeavesUnrecordedOnesBlank() {
        BiometricAuthAnalysisObject bioData = new BiometricAuthAnalysisObject();
        bioData.setRetryCount(2);
        bioData.setFailureReason("TIMEOUT");
        bioData.setPinCodeEnabledFromStart(false);

        String text = bioData.toString();
        // The spacing before "=" differs between fields, so the expected strings copy it exactly.
        assertTrue(text, text.startsWith("retryCount  = 2\n"));
        assertTrue(text, text.contains("failureReason = TIMEOUT\n"));
        assertTrue(text, text.contains("pinCodeEnabledFromStart = false\n"));
        assertTrue(text, text.contains("authFlow  = \n"));
        assertTrue(text, text.endsWith("fpNotSetUpUsePinCode = \n"));
    }
}
