/*
 * Carries the data recorded about one biometric authentication attempt as a Serializable bean of
 * plain getters and setters. The Boolean wrapper fields stay null until they are set. toString
 * prints a subset of the fields one per line and turns null values into blank entries.
 */
package com.alsania.fingerprintaar;

import java.io.Serializable;

public class BiometricAuthAnalysisObject implements Serializable {
    /**
     * Primitive fields default to zero or false when never set, unlike the Boolean wrappers.
     */
    private long sessionId;
    private String hash;
    private int retryCount;
    /**
     * Held as free text rather than as an AuthFlow value, so the setter accepts any string.
     */
    private String authFlow;
    private String gatewayFlowType;
    /**
     * These wrapper Booleans, and the ones below, can be null, which toString shows as an empty
     * value.
     */
    private Boolean pinCodeEnabledFromStart;
    private Boolean fingerprintEnabledFromStart;
    private String failureReason;
    private String osVersion;
    private Boolean fPHardwareAvailabe;
    private Boolean fpNotSetUpUsePinCode;
    private long productId;
    private boolean testMode;

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getAuthFlow() {
        return authFlow;
    }

    public void setAuthFlow(String authFlow) {
        this.authFlow = authFlow;
    }

    public Boolean getPinCodeEnabledFromStart() {
        return pinCodeEnabledFromStart;
    }

    public void setPinCodeEnabledFromStart(Boolean pinCodeEnabledFromStart) {
        this.pinCodeEnabledFromStart = pinCodeEnabledFromStart;
    }

    public Boolean getFingerprintEnabledFromStart() {
        return fingerprintEnabledFromStart;
    }

    public void setFingerprintEnabledFromStart(Boolean fingerprintEnabledFromStart) {
        this.fingerprintEnabledFromStart = fingerprintEnabledFromStart;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getosVersion() {
        return osVersion;
    }

    public void setosVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public Boolean getfPHardwareAvailabe() {
        return fPHardwareAvailabe;
    }

    public void setfPHardwareAvailabe(Boolean fPHardwareAvailabe) {
        this.fPHardwareAvailabe = fPHardwareAvailabe;
    }

    public Boolean getFpNotSetUpUsePinCode() {
        return fpNotSetUpUsePinCode;
    }

    public void setFpNotSetUpUsePinCode(Boolean fpNotSetUpUsePinCode) {
        this.fpNotSetUpUsePinCode = fpNotSetUpUsePinCode;
    }

    /**
     * Appends the line break that each toString entry needs. Null gives just the break, so a null
     * failureReason prints as "failureReason = " followed by a newline instead of the word null.
     */
    private String getStringNotNull(Object object) {
        if (null == object) {
            return "\n";
        }
        return object.toString() + "\n";

    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getGatewayFlowType() {
        return gatewayFlowType;
    }

    public void setGatewayFlowType(String gatewayFlowType) {
        this.gatewayFlowType = gatewayFlowType;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {

        // Only retryCount, authFlow and the six fields declared after authFlow are printed;
        // sessionId, hash, gatewayFlowType, productId and testMode are left out. retryCount is a
        // primitive, so it gets its line break directly. Every other entry goes through
        // getStringNotNull, so the result ends with a newline.
        return "retryCount  = " + getRetryCount() + "\n" +
                "authFlow  = " + getStringNotNull(authFlow) +
                "pinCodeEnabledFromStart = " + getStringNotNull(pinCodeEnabledFromStart) +
                "fingerprintEnabledFromStart = " + getStringNotNull(fingerprintEnabledFromStart) +
                "failureReason = " + getStringNotNull(failureReason) +
                "oSVersion = " + getStringNotNull(osVersion) +
                "fPHardwareAvailabe = " + getStringNotNull(fPHardwareAvailabe) +
                "fpNotSetUpUsePinCode = " + getStringNotNull(fpNotSetUpUsePinCode);
    }
}
