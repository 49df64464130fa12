/* Stand-in for the Google Drive Android API (see Drive): the bytes of a file to be created. */
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DriveContents {
    final File file;

    DriveContents(File file) {
        this.file = file;
    }

    public OutputStream getOutputStream() throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
