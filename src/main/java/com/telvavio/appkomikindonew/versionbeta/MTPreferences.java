package com.telvavio.appkomikindonew.versionbeta;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The beta section's settings.
 */
public class MTPreferences {

    /** The night mode chosen for the beta section, following the system until one is chosen. */
    public static int getThemeMode(Context context) {
        return context.getSharedPreferences("mtpreferences", Context.MODE_PRIVATE)
                .getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
