/* Stand-in for the Google Drive Android API (see Drive): only its type is named. */
package com.google.android.gms.drive;

public class DriveFile {
}
