/*
 * Stand-in for the Google Drive Android API, which is not served here and is a server: "the
 * Drive" is a folder on this machine, the system property "komikindo.drive" or else drive/ in
 * the app's files. A file created there is named by its title, and its metadata stand beside it
 * in <title>.properties.
 */
package com.google.android.gms.drive;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public final class Drive {
    private Drive() {
    }

    public static DriveResourceClient getDriveResourceClient(Activity activity, GoogleSignInAccount account) {
        return new DriveResourceClient(folder(activity));
    }

    public static DriveClient getDriveClient(Activity activity, GoogleSignInAccount account) {
        return new DriveClient(activity, folder(activity));
    }

    private static File folder(Activity activity) {
        return new File(System.getProperty("komikindo.drive", new File(activity.getFilesDir(), "drive").getPath()));
    }
}
