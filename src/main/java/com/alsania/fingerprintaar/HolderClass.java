/*
 * Keeps one FingerprintSDKManager and one BiometricAuthAnalysisObject in static fields shared
 * across the process; each setter replaces the prior value, and the getters return null until set.
 */
package com.alsania.fingerprintaar;

class HolderClass {
    private static FingerprintSDKManager manager;
    private static BiometricAuthAnalysisObject bioData;

    public static FingerprintSDKManager getManager() {
        return manager;
    }

    public static void setManager(FingerprintSDKManager manager) {
        HolderClass.manager = manager;
    }

    public static BiometricAuthAnalysisObject getBioData() {
        return bioData;
    }

    public static void setBioData(BiometricAuthAnalysisObject bioData) {
        HolderClass.bioData = bioData;
    }
}
