/*
 * Stand-in for the Google Drive Android API (see Drive). Drive's create-file screen is not
 * rebuilt: the file is created at once, and the returned sender starts nothing.
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class DriveClient {
    private final Context context;
    private final File folder;

    DriveClient(Context context, File folder) {
        this.context = context;
        this.folder = folder;
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        MetadataChangeSet metadata = options.metadata;
        File file = new File(folder, metadata.title);
        // Files are named by title alone, so two files with one title share one name here, while
        // Drive keeps them as separate files.
        if (!options.contents.file.renameTo(file)) {
            return Tasks.forException(new IOException("Cannot create " + file));
        }
        Properties properties = new Properties();
        properties.setProperty("mimeType", metadata.mimeType);
        properties.setProperty("starred", String.valueOf(metadata.starred));
        try (OutputStream out = new FileOutputStream(new File(folder, metadata.title + ".properties"))) {
            properties.store(out, null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Intent done = new Intent("com.google.android.gms.drive.FILE_CREATED").setPackage(context.getPackageName());
        return Tasks.forResult(PendingIntent.getBroadcast(context, 0, done, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
    }
}
