/*
 * Gathers package-private string key constants for use within this package; each value is a fixed
 * lowercase identifier, and the class holds no logic.
 */
package com.alsania.fingerprintaar;

class Constants {
    public static final String EXTRA_SDKMANAGER_OBJECT = "extra_sdkmanager_object";

    public static final String MAIN_TITLE = "title_text";
    public static final String SUB_TITLE = "sub_title_text";
    public static final String FP = "fp_data";

    public static final String WARNINGTEXT = "warning_text";
    public static final String TERMSANDCONDITIONS = "terms_and_conditions";
    public static final String HELP = "help";
}
