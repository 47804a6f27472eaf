/*
 * Lists four authentication flow choices as plain constants, with no fields or behavior.
 */
package com.alsania.fingerprintaar;

public enum AuthFlow {
    FP_FLOW,
    FP_WITHOUT_CRYPT_FLOW,
    PINCODE_FLOW,
    NORMAL_WEB_VIEW_FLOW,
}
