/*
 * Stand-in for PiracyChecker, which is not served here. Its Google Play licence check asks a
 * licence server that can't be had, and the stand-in's server always refuses: as the library
 * does when the app sets no callback, the user is then told in a dialog that cannot be dismissed,
 * whose only button closes the screen.
 */
package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

public class PiracyChecker {
    private final Context context;
    private String licenseKey;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker enableGooglePlayLicensing(String licenseKeyBase64) {
        this.licenseKey = licenseKeyBase64;
        return this;
    }

    public PiracyChecker enableUnauthorizedAppsCheck() {
        return this;
    }

    public void start() {
        // the licence server refuses every request
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle("Aplikasi tidak berlisensi")
                        .setMessage("Lisensi aplikasi ini tidak valid. Unduh aplikasi dari sumber resmi.")
                        .setCancelable(false)
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
