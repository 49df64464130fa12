/*
 * Backs up the app's SQLite database to Google Drive through Drive's own create-file screen.
 * onCreate asks the Drive resource client for new empty contents for the last signed-in Google
 * account. In the task continuation it copies the local database file into them. It then builds an
 * intent sender for a create-file dialog with that copy, a starred title and the SQLite MIME type
 * filled in. On success the dialog is started with request code 2. If the contents, the copy or
 * the sender fail, the failure listener logs the error and finishes the activity.
 */
package com.telvavio.appkomikindonew.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class UploadDrive extends Activity{
    private boolean mResolvingError = false;
    /**
     * Used both as the local file to read and as the title the backup gets on Drive.
     */
    private static final String DATABASE_NAME = "komikindo.db";
    private static final String GOOGLE_DRIVE_FILE_NAME = "sqlite_db_backup";
    private GoogleApiClient api;
    Context context;
    private static final int DIALOG_ERROR_CODE = 100;
    private DriveFile mfile;
    private static final String TAG = "MainActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task<DriveContents> createContentsTask = Drive.getDriveResourceClient(this, GoogleSignIn.getLastSignedInAccount(this)).createContents();
        DriveClient mDriveClient = Drive.getDriveClient(this, GoogleSignIn.getLastSignedInAccount(this));
        createContentsTask.continueWithTask(new Continuation<DriveContents, Task<IntentSender>>() {
            @Override
            public Task<IntentSender> then(@NonNull Task<DriveContents> task) throws Exception {
                // The file is opened before task.getResult(). If creating the contents failed,
                // getResult throws inside the try and the finally still closes the database
                // stream.
                FileInputStream fis = new FileInputStream(getDbPath());
                BufferedInputStream in = new BufferedInputStream(fis);
                // Copies in 8 KB chunks. read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[8192];
                int n;

                DriveContents contents;
                // The database stream is closed however the copy ends.
                try {
                    contents = task.getResult();
                    BufferedOutputStream out = new BufferedOutputStream(contents.getOutputStream());

                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // flush pushes the bytes still held in the BufferedOutputStream into the Drive
                    // contents before those contents are handed to the create-file options.
                    out.flush();
                } finally {
                    in.close();
                }
                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                        .setTitle(DATABASE_NAME)
                        .setMimeType("application/x-sqlite3")
                        .setStarred(true)
                        .build();
                CreateFileActivityOptions createFileActivityOptions = new CreateFileActivityOptions.Builder()
                        .setInitialDriveContents(contents)
                        .setInitialMetadata(metadataChangeSet)
                        .build();
                return mDriveClient.newCreateFileActivityIntentSender(createFileActivityOptions);
            }
        }).addOnSuccessListener(this,
                new OnSuccessListener<IntentSender>() {
                    @Override
                    public void onSuccess(IntentSender intentSender) {
                        try {
                            // Request code 2 tags this launch for onActivityResult. The null
                            // fill-in intent and the zero flags leave the sender as built.
                            startIntentSenderForResult(intentSender, 2, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, "Unable to create file", e);
                            finish();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "Unable to create file", e);
                        finish();
                    }
                });

    }

    /**
     * Resolves komikindo.db inside the app's private databases directory.
     */
    private File getDbPath(){
        return this.getDatabasePath(DATABASE_NAME);
    }


}
