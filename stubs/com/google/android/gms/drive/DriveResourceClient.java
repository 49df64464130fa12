/* Stand-in for the Google Drive Android API (see Drive). */
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public class DriveResourceClient {
    private final File folder;

    DriveResourceClient(File folder) {
        this.folder = folder;
    }

    public Task<DriveContents> createContents() {
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            // The bytes go to a temporary file inside the Drive folder itself.
            return Tasks.forResult(new DriveContents(File.createTempFile("contents", ".tmp", folder)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
