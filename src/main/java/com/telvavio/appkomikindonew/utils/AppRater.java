/*
 * Counts launches in the "apprater" preference file and shows a three-button rating dialog once
 * both thresholds are met. app_launched is meant to run once per launch from a context that can
 * show a dialog, and each call that gets past the first check saves the new count and the
 * first-launch time. Rating or choosing never sets dontshowagain, so every later call returns at
 * once. Choosing later resets the count and the clock, so the prompt waits a full cycle again.
 */
package com.telvavio.appkomikindonew.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telvavio.appkomikindonew.R;

/**
 * Asks the reader to rate the app once it has been launched LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days, until the reader rates it or says never.
 */
public class AppRater {
    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is raised before the check, so the seventh call is the first one that can
        // prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means nothing was stored yet, so the first counted call stamps the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        // DAYS_UNTIL_PROMPT of 3 gives 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, and the 24L keeps
        // the product a long. The dialog keeps appearing on each later launch until a button is
        // chosen, because dismissing it saves nothing.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle("Beri Nilai Aplikasi")
                    .setMessage("Suka dengan aplikasi ini? Beri kami nilai di Play Store.")
                    .setPositiveButton("Beri Nilai", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("dontshowagain", true).apply();
                            try {
                                // The market: scheme opens the Play Store app; if nothing handles
                                // it, the ActivityNotFoundException branch opens the web store
                                // page instead.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                        }
                    })
                    .setNeutralButton("Nanti", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis()).apply();
                        }
                    })
                    .setNegativeButton("Jangan Tampilkan Lagi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("dontshowagain", true).apply();
                        }
                    })
                    .show();
        }
    }
}
