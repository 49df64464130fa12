/*
 * Shows a title's chapters in a selectable grid and turns a selection into download jobs. onCreate
 * registers the completion receiver and calls loadData, whose response fills the chapter list and
 * builds the adapter. The download button picks an ad flow by selection size, and the ad callbacks
 * call get_selected, which appends DataHolder entries to the shared static queue, then open
 * ProgressUnduhan. beginDownload saves one page image through DownloadManager, stores the job id
 * in downloadId and polls progress on a worker thread, while onDownloadComplete toasts when that
 * id finishes. downloadImage, run by ThumbnailTask, saves a title's logo.jpg.
 */
package com.telvavio.appkomikindonew.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.telvavio.appkomikindonew.Adapter.ChapterDownloadAdapter;
import com.telvavio.appkomikindonew.Array.ArrayChapterDownload;
import com.telvavio.appkomikindonew.Array.ArrayProgressUnduhan;
import com.telvavio.appkomikindonew.Array.DataHolder;
import com.telvavio.appkomikindonew.ExpandableHeightGridView;
import com.telvavio.appkomikindonew.FileUtils;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.utils.Config;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadChapter
        extends AppCompatActivity {
    /**
     * Request code passed to both permission requests in this class, in onCreate and in
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_GALLERY = 200;
    private static final String TAG_download = "Download permision";
    /**
     * Every chapter parsed by loadData, from all response elements in order. The adapter is built
     * over this list, so its positions match the grid.
     */
    private ArrayList<ArrayChapterDownload> arrayChapterDownloads;
    private ArrayList<ArrayProgressUnduhan> arrayProgressUnduhans;
    private ChapterDownloadAdapter chapterDownloadAdapter;

    /**
     * Id of the most recent DownloadManager job. Each beginDownload call overwrites it. The
     * polling thread reads this field on every pass rather than a copy, and the receiver compares
     * against it, so both follow only the latest job.
     */
    private long downloadId;

    TextView file_name;
    String file_path = null;
    ExpandableHeightGridView grid_chapter;
    private TextView lihatunduhan;


    /**
     * Scratch list used only inside get_selected; it is filled and then cleared in the same call.
     */
    private ArrayList<ArrayChapterDownload> selectedChapters;
    ProgressDialog mProgressDialog;
    ProgressBar progressBar;

    TextView select_all;
    /**
     * Title from the launching intent. It labels every queued DataHolder entry and names the
     * thumbnail folder in downloadImage.
     */
    String title1;
    TextView totalchapter;
    Button upload;

    /**
     * Set at construction to this activity; showPopup inflates its layout through it.
     */
    Context context = this;
    /**
     * Cover image URL taken from the last element parsed by loadData; it stays empty until that
     * response arrives.
     */
    String thumb = "";
    public DownloadChapter() {
    }

    /**
     * Runs downloadImage off the main thread with the current thumb and title1; the returned
     * bitmap is discarded and onPostExecute does nothing.
     */
    class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        ThumbnailTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads thumb and title1 when the task runs, not when it is created, so it needs
            // loadData to have set thumb first.
            downloadImage(thumb,title1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Refers to the same list object as the static DataHolder.queue, so entries added here are
     * visible wherever that static field is read.
     */
    private ArrayList<DataHolder> downloadQueue = DataHolder.queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_chapter2);
        // Paired with the unregisterReceiver call in onDestroy; the receiver stays active for the
        // whole life of the activity.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.arrayProgressUnduhans = new ArrayList();
        Button download = findViewById(R.id.download);
        this.grid_chapter = findViewById(R.id.grid_chapter);
        this.lihatunduhan = findViewById(R.id.lihatunduhan);
        this.lihatunduhan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadChapter.this.startActivity(new Intent(DownloadChapter.this.getApplicationContext(), ProgressUnduhan.class));
            }
        });
        // getExtras() is null when the intent carries no extras, so this activity must be started
        // with a "title" extra or this line throws.
        this.title1 = getIntent().getExtras().getString("title");

        this.grid_chapter.setExpanded(true);
        this.grid_chapter.setFocusable(false);
        this.selectedChapters = new ArrayList();
        this.select_all = findViewById(R.id.select_all);
        this.arrayChapterDownloads = new ArrayList();
        this.totalchapter = findViewById(R.id.totalchapter);
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            // Below API 23 the permission is granted at install time, so no request is made.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG_download, "Permission is granted");
            } else {
                Log.v(TAG_download, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            Log.v(TAG_download, "Permission is granted");
        }
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setMessage("A message");
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setMax(100);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The selected count decides the flow: above 20 is refused, 0 or 1 uses an interstitial,
        // and 2 to 20 uses a rewarded video. For example, 5 selected chapters take the rewarded
        // branch.
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // chapterDownloadAdapter is assigned only when loadData's response parses; until
                // then a tap does nothing. Selections above 20 are refused with a message, and
                // nothing is queued.
                if (DownloadChapter.this.chapterDownloadAdapter == null) {
                    return;
                }
                if (DownloadChapter.this.chapterDownloadAdapter.getSelected().size() > 20) {
                    DownloadChapter.this.select_all.setText("Maksimal 20 chapter, ya Kak.. :D");

                } else if (DownloadChapter.this.chapterDownloadAdapter.getSelected().size() < 2) {
                    // This branch handles zero or one selected chapter. The flag is saved, then an
                    // interstitial is loaded and shown once it is ready.
                    SharedPreferences.Editor editor = DownloadChapter.this.getSharedPreferences("status_download", MODE_PRIVATE).edit();
                    // The flag is written before the ad starts, so it is saved even if no ad
                    // callback ever arrives.
                    editor.putInt("download",1);
                    editor.apply();

                    // The listener is set on each tap, before loadInterstitial, so the ready
                    // callback is in place when the load finishes.
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {
                            // Queueing does not happen here; it waits for the close or show-failed
                            // callback.
                            IronSource.showInterstitial(Config.Ironsrc_interstial);
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError error) {
                            // A failed load still queues the selection and opens the progress
                            // screen, so the download does not depend on the ad.
                            DownloadChapter.this.get_selected();
                            DownloadChapter.this.startActivity(new Intent(DownloadChapter.this.getApplicationContext(), ProgressUnduhan.class));
                        }

                        @Override
                        public void onInterstitialAdOpened() {

                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            // Closing the ad is the usual point where the selection gets queued.
                            DownloadChapter.this.get_selected();
                            DownloadChapter.this.startActivity(new Intent(DownloadChapter.this.getApplicationContext(), ProgressUnduhan.class));
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError error) {
                            DownloadChapter.this.get_selected();
                            DownloadChapter.this.startActivity(new Intent(DownloadChapter.this.getApplicationContext(), ProgressUnduhan.class));
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });
                    IronSource.loadInterstitial();
                }else{
                    // Reached for 2 to 20 selected chapters. As in the interstitial branch, the
                    // flag is stored first and the toast appears before the ad is requested.
                    SharedPreferences.Editor editor = DownloadChapter.this.getSharedPreferences("status_download", MODE_PRIVATE).edit();
                    editor.putInt("download",1);
                    editor.apply();
                    Toast.makeText(DownloadChapter.this, "Mohon tunggu sebentar, iklan sedang memuat", Toast.LENGTH_SHORT).show();
                    IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                        @Override
                        public void onRewardedVideoAdOpened() {

                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            // Only closing the video queues the selection.
                            // onRewardedVideoAdRewarded is empty, so queueing does not wait for
                            // the reward callback.
                            DownloadChapter.this.get_selected();
                            DownloadChapter.this.startActivity(new Intent(DownloadChapter.this.getApplicationContext(), ProgressUnduhan.class));
                        }

                        @Override
                        public void onRewardedVideoAvailabilityChanged(boolean b) {

                        }

                        @Override
                        public void onRewardedVideoAdStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdEnded() {

                        }

                        @Override
                        public void onRewardedVideoAdRewarded(Placement placement) {

                        }

                        @Override
                        public void onRewardedVideoAdShowFailed(IronSourceError error) {
                            // If the show fails, only a message appears. Nothing is queued and the
                            // progress screen does not open, so the user must tap again.
                            Toast.makeText(DownloadChapter.this, "Mohon Coba lagi nanti, iklan sedang tidak tersedia", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedVideoAdClicked(Placement placement) {

                        }
                    });
                    // The video is shown directly, without a load call in this class. The listener
                    // set just above handles the outcome.
                    IronSource.showRewardedVideo(Config.Ironssrc_reward);


                }
            }
        });
        // Called after every listener is wired, so a quick response finds the views and fields
        // ready.
        loadData();
    }

    /**
     * Turns the adapter's current selection into entries on the shared download queue. Each
     * chapter and URL is wrapped in double quotes, stored in selectedChapters, then stripped of
     * every double quote before it becomes a DataHolder. For example, chapter 12 becomes "\"12\""
     * and is queued as "12". The method dereferences chapterDownloadAdapter, so it must only run
     * after loadData has built it; its only callers are the ad callbacks, which sit behind the
     * null check.
     */
    private void get_selected() {
        String[] Chapter_Array = new String[this.chapterDownloadAdapter.getSelected().size()];
        String[] Url_Array = new String[this.chapterDownloadAdapter.getSelected().size()];
        // With an empty selection both arrays have length 0, nothing is queued and no toast is
        // shown. The callers still open the progress screen.
        if (this.chapterDownloadAdapter.getSelected().size() > 0) {
            int i = 0;

            for (i = 0; i < this.chapterDownloadAdapter.getSelected().size(); i++) {
                Chapter_Array[i] = "\"" + this.chapterDownloadAdapter.getSelected().get(i).getChapter() + "\"";
                Url_Array[i] = "\"" + this.chapterDownloadAdapter.getSelected().get(i).getUrl() + "\"";
                ArrayChapterDownload arrayChapterDownload = new ArrayChapterDownload(Chapter_Array[i], Url_Array[i]);
                this.selectedChapters.add(arrayChapterDownload);

            }
            try {
                    JSONArray chapt = new JSONArray(Chapter_Array);
                    JSONArray urlt = new JSONArray(Url_Array);
                    // selectedChapters is empty on entry, so this array has one element per
                    // chapter added by the loop above.
                    JSONArray jsonArray = new JSONArray(this.selectedChapters);
                    // jsonArray has one element per selectedChapters entry, so this index covers
                    // exactly the items just added.
                    for (i = 0; i < jsonArray.length(); i++) {
                        ArrayChapterDownload chapter = this.selectedChapters.get(i);
                        String getchapterextrac = chapter.getChapter().replaceAll("\"", "");
                        String geturlextrac = chapter.getUrl().replaceAll("\"", "");
                        // Every entry carries title1, so chapters of several titles can share the
                        // one static queue.
                        this.downloadQueue.add(new DataHolder(title1,getchapterextrac, geturlextrac, 0, 0, 0));

                    }
                    // Clearing matters because the loop above walks the whole list. Without it,
                    // the next call would queue the earlier selections a second time.
                    this.selectedChapters.clear();
                    Toast.makeText(this, "Download Start", Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the chapter list with a GET request. The response is a JSON array of objects, each
     * with title, img, type and a data array of chapter and url pairs. Chapters from all elements
     * are appended to one list, while thumb and the total label take the values of the last
     * element. Volley delivers both callbacks on the main thread, so views are updated directly.
     */
    private void loadData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONArray jsonArray  = new JSONArray(response);


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject app = jsonArray.getJSONObject(i);

                        // The regex \\' matches a single quote, so each one in the title becomes a
                        // space.
                        String title = app.getString("title").replaceAll("\\'", " ");
                        DownloadChapter.this.thumb = app.getString("img");

                        Log.d("ssss",thumb);

                        // getString throws for a missing key, so every element must carry img and
                        // type. One missing key aborts the whole parse.
                        String type = app.getString("type");

                        JSONArray list = app.getJSONArray("data");
                        for (int a = 0; a < list.length(); a++) {
                            JSONObject obj = list.getJSONObject(a);

                            ArrayChapterDownload arrayChapterDownload = new ArrayChapterDownload(
                                    obj.getString("chapter"),
                                    obj.getString("url"));

                            // Appends rather than replaces. loadData runs once, from onCreate, so
                            // the list starts empty.
                            DownloadChapter.this.arrayChapterDownloads.add(arrayChapterDownload);
                        }

                        JSONArray obs = app.getJSONArray("data");
                        // Each element's data array must be non-empty. getJSONObject(0) throws on
                        // an empty array, which sends the whole response to the parse-error toast.
                        JSONObject jsonObject = obs.getJSONObject(0);
                        String text = jsonObject.getString("chapter");

                        // Shows the first chapter string of the element's data, for example "120"
                        // when data begins with chapter "120". With several elements, the last one
                        // wins.
                        DownloadChapter.this.totalchapter.setText(text);

                    }

                    // The adapter is built only after every element has parsed. A JSONException
                    // anywhere leaves the adapter unset and the grid empty, and says so.
                    DownloadChapter.this.chapterDownloadAdapter = new ChapterDownloadAdapter(DownloadChapter.this.arrayChapterDownloads, DownloadChapter.this.getApplicationContext());
                    DownloadChapter.this.grid_chapter.setAdapter(DownloadChapter.this.chapterDownloadAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DownloadChapter.this.getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // NoConnectionError is a subclass of NetworkError in Volley, so the first test
                // catches it; both produce the same text. An error type not listed leaves message
                // null.
                String message = null;
                if (volleyError instanceof NetworkError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof ServerError) {
                    message = "Server Maintance. Silahkan coba lagi nanti !";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof ParseError) {
                    message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                }
                Toast.makeText(DownloadChapter.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // A new queue is created for this one request. The finished listener stops it afterwards,
        // so its worker threads do not stay alive.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Requests one chapter's JSON, an object with a chapter string and an image array of strings,
     * and reads each value. A parse failure is only printed; network errors get the same toasts as
     * loadData.
     */
    private void loadChapter(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    jsonObject.getString("chapter");

                    JSONArray jsonArr = jsonObject.getJSONArray("image");

                    for (int i = 0; i < jsonArr.length(); i++) {

                        jsonArr.getString(i);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = null;
                if (volleyError instanceof NetworkError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof ServerError) {
                    message = "Server Maintance. Silahkan coba lagi nanti !";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof ParseError) {
                    message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                }
                Toast.makeText(DownloadChapter.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Saves one image to komikindo/title_txt/chapter_txt/total.jpg and tracks its progress. For
     * example, title A, chapter 3 and total 7 give komikindo/A/3/7.jpg. On Android 10 and later
     * the base is the app-specific external Documents folder; before that it is the shared
     * external storage root. The job is enqueued with DownloadManager, its id goes to downloadId,
     * and a worker thread polls the job.
     */
    private void beginDownload(final String file_link, final String title_txt, final String chapter_txt, final int total) {
        final DownloadManager downloadManager;
        File file;
        File baseDir;
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            baseDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/komikindo");
        } else {
            baseDir = new File(Environment.getExternalStorageDirectory() + "/komikindo");
        }
        // Title or chapter text may hold "..". With chapter "../../x" the path resolves outside
        // the base, so the method returns without downloading. getExternalFilesDir returns null
        // when shared storage is unavailable, which also ends the call.
        if (baseDir == null || !isWithinDir(baseDir, new File(baseDir, title_txt + "/" + chapter_txt + "/" + total + ".jpg"))) {
            return;
        }
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            File chapterDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/komikindo/" + title_txt + "/" + chapter_txt);
            if (!chapterDir.exists()) {
                chapterDir.mkdirs();
            }
            file = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/komikindo/" + title_txt + "/" + chapter_txt + "/" + total + ".jpg");
        } else {
            File chapterDir = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title_txt + "/" + chapter_txt);
            if (!chapterDir.exists()) {
                chapterDir.mkdirs();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title_txt + "/" + chapter_txt + "/" + total + ".jpg");
        }
        // setRequiresCharging needs API 24, hence the two builders. Both hide the system
        // notification, which DownloadManager allows only with the DOWNLOAD_WITHOUT_NOTIFICATION
        // permission.
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_link)).setTitle(title_txt).setDescription("Downloading").setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setDestinationUri(Uri.fromFile(file)).setRequiresCharging(false).setAllowedOverMetered(true).setAllowedOverRoaming(true);
            this.downloadId = downloadManager.enqueue(request);
        } else {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_link)).setTitle(title_txt).setDescription("Downloading").setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setDestinationUri(Uri.fromFile(file)).setAllowedOverRoaming(true);
            this.downloadId = downloadManager.enqueue(request);
        }

        // Polling runs on its own thread so the loop never blocks the main thread; UI work is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i ;

                if (DownloadChapter.this.downloadQueue.size() > 0) {
                    for (i = 0; i < DownloadChapter.this.downloadQueue.size(); i++) {
                        String chapterdata = DownloadChapter.this.downloadQueue.get(i).getChapter();
                        String titledata = DownloadChapter.this.downloadQueue.get(i).getTitle();
                        if (titledata.equals(title_txt) && chapterdata.equals(chapter_txt)) {
                        }
                    }

                }
                // Poll the download manager until the download reports success
                boolean downloading = true;
                while (downloading) {
                    Query q = new Query();
                    q.setFilterById(DownloadChapter.this.downloadId);
                    Cursor cursor = downloadManager.query(q);
                    cursor.moveToFirst();

                    // Both values are widened to long before multiplying by 100, so large files
                    // cannot overflow int. For example, 512000 of 2048000 bytes gives 51200000 /
                    // 2048000 = 25.
                    final int persen = (int) ((((long) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))) * 100) / ((long) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))));
                    // Only success ends the loop, and the final pass still posts its percentage.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                    }
                    // persen is final, so each posted runnable logs the value from its own pass.
                    DownloadChapter.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < DownloadChapter.this.downloadQueue.size(); j++) {
                                String chapterdata = DownloadChapter.this.downloadQueue.get(j).getChapter();
                                String titledata = DownloadChapter.this.downloadQueue.get(j).getTitle();
                                if (titledata.equals(title_txt) && chapterdata.equals(chapter_txt)) {
                                }
                            }
                            Log.d("progress", " download id " + DownloadChapter.this.downloadId + " persen " + persen);
                        }
                    });
                    // Each pass opens a new cursor, so each one is closed before the next query.
                    cursor.close();
                }
            }
        }).start();


    }

    /**
     * Maps DownloadManager status codes to texts. Any other value gets the fallback text.
     */
    private String statusMessage(Cursor c) {
        int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        if (status == DownloadManager.STATUS_PENDING) {
            return "Download pending!";
        }
        if (status == DownloadManager.STATUS_RUNNING) {
            return "Download in progress!";
        }
        if (status == DownloadManager.STATUS_PAUSED) {
            return "Download paused!";
        }
        // Pending, running and paused have returned by this point, so failed and any unknown code
        // are split here; only success falls through.
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            return status != DownloadManager.STATUS_FAILED ? "Download is nowhere in sight" : "Download failed!";
        }

        return "Download complete!";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.onDownloadComplete);
    }

    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // -1 stands in for a missing extra. Only the latest job id is compared, so completions
            // of earlier jobs show no toast.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (DownloadChapter.this.downloadId == downloadId) {
                Toast.makeText(DownloadChapter.this, "Download Completed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onLowMemory() {
        // System.gc() is only a hint; the runtime may ignore it.
        System.gc();
    }

    /**
     * When the system says a rationale should be shown, only the toast appears and no request is
     * made; otherwise the permission dialog is requested directly.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Please Give Permission to Upload File", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * True only when write access to external storage is currently granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so a sibling folder shares no false prefix: base /x/komikindo does not contain
     * /x/komikindo2/a. Any IOException while resolving counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves a title's thumbnail as komikindo/title/logo.jpg, using the public Documents folder on
     * Android 10 and later. It returns null when the path check fails, when the fetch is skipped
     * and on any error.
     */
    private Bitmap downloadImage(String url, String title) {
        boolean fetchThumbnail = true;
        Bitmap bm = null;
        OutputStream bos = null;
        InputStream in = null;
        File saveFile = null;
        File baseDir;
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/komikindo");
        } else {
            baseDir = new File(Environment.getExternalStorageDirectory() + "/komikindo");
        }
        // Rejects titles that resolve outside the base folder, such as one containing "../..".
        if (!isWithinDir(baseDir, new File(baseDir, title + "/logo.jpg"))) {
            return null;
        }
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/komikindo/" + title);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
                Log.d("download","thumb true");
                // On Android 10 and later saveFile holds the folder, and the file path is built
                // again when the output stream opens.
                saveFile = saveDir;
            } else {
                saveFile = saveDir;
                // An existing title folder means no fetch. Before Android 10, beginDownload
                // creates komikindo/title first under the same base, which also counts as
                // existing.
                fetchThumbnail = false;
            }
        } else {
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title);
            if (!saveDir.exists()) {
                saveDir.mkdirs();

                saveFile = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title + "/logo.jpg");
            } else {
                saveFile = saveDir;
                fetchThumbnail = false;
            }
        }
        // The thumbnail is only fetched when the title folder did not exist yet
        if (fetchThumbnail) {
            try {
                URL imageUrl = new URL(url);
                Log.d("download","mulai download");
                in = new BufferedInputStream(imageUrl.openStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                    File saveThumb = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/komikindo/" + title + "/logo.jpg");
                    bos = new FileOutputStream(saveThumb);
                } else {
                    bos = new FileOutputStream(saveFile.toString());
                }
                // Copies the stream in 1024-byte chunks until read returns -1 at the end of the
                // data.
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                Options bitmapOption = new Options();
                bitmapOption.inSampleSize = 1;
                byte[] bitmapdata = baos.toByteArray();
                bm = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, bitmapOption);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams go to FileUtils.close in the finally block, after success and
                // failure alike; either may still be null if opening failed.
                FileUtils.close(in);
                FileUtils.close(bos);
            }
        }
        return bm;
    }

    public void showPopup(View v) {
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.popup_layout, null);
        // The popup fills the screen. Tapping the background layout or the close text dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.findViewById(R.id.rl_custom_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(popupView, 0, 0);
    }
}
