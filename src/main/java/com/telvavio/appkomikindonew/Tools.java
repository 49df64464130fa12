package com.telvavio.appkomikindonew;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Window helpers.
 */
public class Tools {

    /** Colours the status bar with a colour resource. */
    public static void setSystemBarColor(Activity act, int color) {
        act.getWindow().setStatusBarColor(ContextCompat.getColor(act, color));
    }
}
