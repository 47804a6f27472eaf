/*
 * Declares a one-method listener whose openSecuritySettings call carries a forcePrompt flag.
 */
package com.alsania.fingerprintaar;

public interface SecuritySettingsSelectedListener {

    void openSecuritySettings(boolean forcePrompt);

}
