/*
 * Holds one instance method that keeps no state. The caller decides that an update is required,
 * and checkversion then builds the dialog and shows it at once.
 */
package com.telvavio.appkomikindonew.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telvavio.appkomikindonew.R;

/**
 * Helpers the screens share.
 */
public class GeneralFunction {

    /**
     * Shown when the server's version is newer than this app: a dialog that can't be cancelled,
     * whose button opens the app's store page and closes the screen.
     */
    public void checkversion(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyAlertDialogStyle);
        // With cancelling off, neither back nor a tap outside closes the dialog, so the button is
        // the only way out, and it finishes the activity.
        builder.setCancelable(false);
        builder.setMessage("Anda di wajibkan untuk update aplikasi kami ke yang terbaru. Jika di playstore belum muncul pembaruan, tutup dan buka playstore kembali ^_^");
        builder.setPositiveButton("Go Playstore", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, while MULTIPLE_TASK
                // together with NEW_DOCUMENT opens it in a task of its own, apart from the app.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    activity.startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // Devices with no handler for market: links get the web store page instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }

                // Runs after the store is launched, so the screen closes whether or not the user
                // goes on to update.
                activity.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
