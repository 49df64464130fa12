/*
 * Shows the shared chapter download queue and saves each chapter's images as files on external
 * storage. When the "status_download" preference holds 1, onCreate starts a background task that
 * finds the first waiting entry and calls loadChapter. loadChapter fetches a JSON list of image
 * URLs with Volley and hands it to downloadImages. downloadImages fetches one image with
 * PRDownloader and starts the next image from its completion callback. After each image it swaps
 * in a new DataHolder with the updated count and status and sends a local "download" broadcast.
 * When a chapter's last image completes, the next waiting entry is loaded, and the receiver
 * refreshes the list while the screen is in the foreground.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.telvavio.appkomikindonew.Adapter.ProgressUnduhanAdapter;
import com.telvavio.appkomikindonew.Array.DataHolder;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.database.DatabaseHandler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists queued chapter downloads from DataHolder.queue. Status codes used here: 0 waiting, 2
 * downloading, 3 done. Chapters run one at a time, and the images within a chapter run one at a
 * time.
 */
public class ProgressUnduhan extends AppCompatActivity {

    private RecyclerView rclview;
    private ImageView imgback;

    private TextView clear;
    ProgressUnduhanAdapter progressUnduhanAdapter;
    /**
     * This is the same list object as DataHolder.queue, not a copy, so edits here change that
     * shared list.
     */
    private ArrayList<DataHolder> arrayProgressUnduhans = DataHolder.queue;
    DatabaseHandler databaseHandler;
    Cursor cursor;
    /**
     * Used to register the receiver in onResume and unregister it in onPause, so broadcasts only
     * reach this screen while it is in the foreground.
     */
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_unduhan);

        rclview = findViewById(R.id.rclview);

        imgback = findViewById(R.id.imgback);
        clear = findViewById(R.id.clear);


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(ProgressUnduhan.this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("download")) {
                    if (intent.hasExtra("position")) {

                        intent.getIntExtra("position", 0);
                        intent.getStringExtra("title");
                        intent.getStringExtra("chapter");
                        intent.getStringExtra("url");
                        intent.getIntExtra("rowItems", 0);
                        intent.getIntExtra("noOfURLs", 0);
                        intent.getIntExtra("status", 2);
                    }
                    // The adapter reads the shared queue list directly, so this refresh shows
                    // whatever downloadImages last stored there, whatever extras the intent
                    // carries.
                    progressUnduhanAdapter.notifyDataSetChanged();
                }
            }
        };

        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(ProgressUnduhan.this, LinearLayoutManager.VERTICAL, false);
        rclview.setLayoutManager(MyLayoutManager);
        databaseHandler = new DatabaseHandler(ProgressUnduhan.this);
        // The adapter is given the same list instance, so the set and remove calls made on
        // arrayProgressUnduhans elsewhere in this class are what the rows show after
        // notifyDataSetChanged.
        progressUnduhanAdapter = new ProgressUnduhanAdapter(arrayProgressUnduhans, ProgressUnduhan.this);
        rclview.setAdapter(progressUnduhanAdapter);
      // Created on the main thread, so the delayed removals posted below run on the UI thread,
      // where changing the adapter's list is allowed.
      final Handler handler1 = new Handler();

        // The clear button is shown and wired only if the queue had entries when the screen was
        // created; with an empty queue it keeps its layout visibility and has no listener.
        if (arrayProgressUnduhans.size()>0) {

            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remove finished downloads one by one, a second apart
                    long j = 0;
                    // Each finished item is captured as an object rather than an index, because
                    // every removal shifts the indices of later items. For example, finished items
                    // at indices 1, 4 and 6 get j = 1, 2 and 3 and are removed after 1000, 2000
                    // and 3000 ms.
                    for (int i = 0; i < arrayProgressUnduhans.size(); i++) {
                            if (arrayProgressUnduhans.get(i).getStatus() == 3) {
                                j++;
                                final DataHolder finishedItem = arrayProgressUnduhans.get(i);
                                handler1.postDelayed(new Runnable() {
                                    public void run() {
                                        arrayProgressUnduhans.remove(finishedItem);
                                        progressUnduhanAdapter.notifyDataSetChanged();
                                    }
                                }, j*1000);

                            }
                    }

                }
            });

        }






        // A stored value of 1 under "download" starts queue processing. It is reset to 0 straight
        // after the task starts, so recreating this screen does not start the queue a second time.
        SharedPreferences sp = getSharedPreferences("status_download", Context.MODE_PRIVATE);
        int downloadid = sp.getInt("download", 0);
        if (downloadid == 1) {

            background backDownload = new background();
            backDownload.execute();

            SharedPreferences.Editor spe = getSharedPreferences("status_download", Context.MODE_PRIVATE).edit();
            spe.putInt("download", 0);
            spe.apply();
        }


    }
    /**
     * Expects a JSON object with an "image" array of URLs, then downloads them from index 0. On a
     * JSON error it logs and shows a parsing message, and the item keeps its status.
     */
    private void loadChapter(final int position, final String url, final String title, final String chapter) {
        // Stored so downloadImages can locate this entry with indexOf even if items before it are
        // removed while its images download.
        downloading = arrayProgressUnduhans.get(position);

        StringRequest ReadChapterRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonChapter) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonChapter);
                    JSONArray jsonArray = jsonObject.getJSONArray("image");

                    // Copied into an array so downloadImages can pick image i by index. If "image"
                    // is empty, the length is 0, downloadImages only creates the folder, and this
                    // entry and the ones after it are not advanced by this code.
                    String[] strArr = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonArray.getString(i);
                        strArr[i] = jsonArray.getString(i);

                    }

                    // Holds the queue position only until downloadImages overwrites it with the
                    // download id returned by PRDownloader.
                    downloadIdOne = position;
                    downloadImages(0, position, strArr.length, title, chapter, url, strArr);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The checks run in order, and Volley's NoConnectionError is a subclass of
                // NetworkError, so the first branch already catches it. An error of a type not
                // listed leaves message null.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof ServerError) {
                    message = "Server Maintance. Silahkan coba lagi nanti !";
                } else if (error instanceof AuthFailureError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof ParseError) {
                    message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                } else if (error instanceof NoConnectionError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof TimeoutError) {
                    message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                }


                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created for every chapter fetched, and stopped once it is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The listener fires after both success and error responses, so the per-chapter queue is
        // stopped in either case.
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(ReadChapterRequest);

    }

    /**
     * doInBackground runs on a worker thread. Volley delivers the response callbacks on the main
     * thread, so downloadImages and the list updates run there.
     */
    class background extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                // Start the first download that has not begun yet
                for (int u = 0; u < arrayProgressUnduhans.size(); u++) {
                    // The scan starts at index 0, so the earliest waiting entry wins. For example,
                    // statuses [3, 0, 0] start u = 1. If no entry has status 0, nothing starts.
                    if (arrayProgressUnduhans.get(u).getStatus() == 0) {
                        loadChapter(u, arrayProgressUnduhans.get(u).getUrl(), arrayProgressUnduhans.get(u).getTitle(), arrayProgressUnduhans.get(u).getChapter());
                        return null;
                    }
                }
                return null;


            } catch (Exception e) {
                // An exception while reading the list is only logged; onPostExecute still runs and
                // refreshes the list.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread as soon as the scan returns, which is usually before the
            // chapter's JSON has arrived.
            progressUnduhanAdapter.notifyDataSetChanged();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter iff = new IntentFilter();
        iff.addAction("download");
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, iff);
        // Broadcasts sent while the screen was paused are not received, so this refresh brings the
        // rows up to date from the shared list.
        progressUnduhanAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
    }



    int downloadIdOne;
    /** The queue entry of the chapter downloading now, found again by identity wherever it moved. */
    private DataHolder downloading;

    /**
     * i is the index of the image to fetch, rowItems the total number of images, and position the
     * queue index when the chapter started. The next call is made from the completion callback
     * rather than in a loop, so only one image request is active at a time.
     */
    private void downloadImages(final int i, final int position, final int rowItems, final String title, final String chapter, final String url, final String[] strArr) {

        File directory;


            // On Android 10 and later, files go under the public Documents folder; earlier
            // versions use the root of external storage. In both cases title and chapter become
            // subfolders, for example .../komikindo/<title>/<chapter>/0.jpg. The result of mkdirs
            // is not checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/komikindo/" + title + "/" + chapter);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title + "/" + chapter);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

            }

        // Once i reaches the total, nothing is requested, which also covers a chapter with no
        // images.
        if (i < rowItems) {


            // Each file is named after its index plus ".jpg", so the third image becomes "2.jpg"
            // whatever format the server returns.
            downloadIdOne =
                    PRDownloader.download(strArr[i], directory.toString(), i + ".jpg")
                            .build()
                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {

                                    // Marks the item as downloading, with i images already done.
                                    arrayProgressUnduhans.set(arrayProgressUnduhans.indexOf(downloading), downloading = new DataHolder(title, chapter, url, i, strArr.length, 2));
                                    progressUnduhanAdapter.notifyDataSetChanged();
                                }
                            })
                            .setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            })
                            .setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            })
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(com.downloader.Progress progress) {

                                }
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {

                                    // j counts the images finished so far. For example, with
                                    // rowItems 5, completing i = 4 gives j = 5, which takes the
                                    // finished branch with status 3.
                                    int j = i + 1;
                                    Intent intent = new Intent("download");
                                    if (j == rowItems) {
                                        arrayProgressUnduhans.set(arrayProgressUnduhans.indexOf(downloading), downloading = new DataHolder(title, chapter, url, j, strArr.length, 3));
                                        progressUnduhanAdapter.notifyDataSetChanged();

                                        intent.putExtra("position", position);
                                        intent.putExtra("title", title);
                                        intent.putExtra("chapter", chapter);
                                        intent.putExtra("url", url);
                                        intent.putExtra("rowItems", strArr.length);
                                        intent.putExtra("noOfURLs", j);
                                        intent.putExtra("status", 3);
                                        // Chapter finished: start the next one that has not begun yet
                                        for (int s = 0; s < arrayProgressUnduhans.size(); s++) {
                                            Log.d("WWWWWW", "WWWW" + s);
                                            Log.i("tag", "This'll run 40000 milliseconds later");
                                            if (arrayProgressUnduhans.get(s).getStatus() == 0) {
                                                loadChapter(s, arrayProgressUnduhans.get(s).getUrl(), arrayProgressUnduhans.get(s).getTitle(), arrayProgressUnduhans.get(s).getChapter());
                                                break;
                                            }

                                        }
                                    } else {

                                        intent.putExtra("position", position);
                                        intent.putExtra("title", title);
                                        intent.putExtra("chapter", chapter);
                                        intent.putExtra("url", url);
                                        intent.putExtra("rowItems", strArr.length);
                                        intent.putExtra("noOfURLs", j);
                                        intent.putExtra("status", 2);

                                        Log.d("fwf", "" + j);
                                        // Records j images done with status 2, then requests image
                                        // j, so each completion moves the chain forward by one.
                                        arrayProgressUnduhans.set(arrayProgressUnduhans.indexOf(downloading), downloading = new DataHolder(title, chapter, url, j, strArr.length, 2));
                                        progressUnduhanAdapter.notifyDataSetChanged();
                                        downloadImages(j, position, strArr.length, title, chapter, url, strArr);
                                    }

                                    // Sent in both branches, after the next image or chapter has
                                    // already been requested.
                                    mLocalBroadcastManager.sendBroadcast(intent);
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    // No further downloadImages call is made from here, so this
                                    // chapter's entry keeps its last count and status 2, and later
                                    // waiting entries are not started by this callback.
                                    Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred) + " 1" + error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
        }
    }
    private void download() {

    }

}
