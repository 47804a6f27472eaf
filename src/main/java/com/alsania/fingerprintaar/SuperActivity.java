/*
 * Gives the library's screens a status-bar colour setter that takes a colour string.
 */
package com.alsania.fingerprintaar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * Base of the library's screens.
 */
public class SuperActivity extends Activity {

    /**
     * The status bar takes a colour only from API 21 (L); below that it keeps the theme's.
     */
    protected void setStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // callers must pass a valid colour such as "#RRGGBB".
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }
}
