/*
 * Binds chapter rows into a RecyclerView and, on each click, opens the chapter in one of three
 * reader screens chosen from two stored flags, gating non-pro users with a click counter kept in
 * the "limit_ads" preferences that triggers an interstitial once it reaches zero. The click
 * handler and the ad callbacks share that stored counter and the limit_ads field, which the click
 * sets before any ad code reads it. Each bind also looks up the row's URL in the latesturlhistory
 * table to switch the read label to "Baca Lagi". loadData fetches a JSON document whose "image"
 * array lists page URLs and hands them to DownloadFileFromURL, which writes each page as a
 * numbered jpg under a komikindo/title/chapter folder while updating the row's progress bar.
 * downloadFile instead enqueues a single file with the system DownloadManager.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.RowItem;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ChapterListAdapter;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ArrayChapterList;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.utils.Config;
import com.unity3d.services.core.properties.ClientProperties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListChapterAllAdapter extends RecyclerView.Adapter<ListChapterAllAdapter.ArrayChapterListViewHolder> {
    /**
     * Reassigned on every bind and closed before onBindViewHolder returns, so between binds it
     * refers to a closed cursor.
     */
    protected Cursor cursor_latesturlhistory;
    /**
     * Every position index in onBindViewHolder and getItemCount reads this list; setFilter
     * replaces it, while dataListcopy keeps the list passed to the constructor.
     */
    private ArrayList<ArrayChapterList> dataList;
    private ArrayList<ArrayChapterList> dataListcopy;
    Context context;
    private DatabaseHandler databaseHandler;
    /**
     * Holds the last interstitial received from the AppLovin ad service; adReceived shows it at
     * once.
     */
    private AppLovinAd loadedAd;
    /**
     * Stays 0 until the first click; each click overwrites it with that row's limit before the
     * counter is read.
     */
    private int limit_ads;
    private String placementId = "video";
    private String TAG = "chapteralladapter";


    /**
     * Both list fields start as the caller's own list object, assigned by reference.
     */
    public ListChapterAllAdapter(ArrayList<ArrayChapterList> dataList, Context context) {
        this.dataList = dataList;
        this.dataListcopy = dataList;
        this.context = context;

    }

    public void DisplayAdColony() {
    }

    /**
     * Requests the next interstitial and returns at once; showing happens later in the listener.
     * On a failed load nothing is written, so the stored counter stays at whatever value the click
     * left, usually 0, and the next click takes the ad branch again.
     */
    public void DisplayApplovin() {


        // adReceived refills the stored ad counter to the current limit_ads and shows the ad it
        // was handed.
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                SharedPreferences preferences = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                preferences.edit().putInt("count", limit_ads).apply();
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context).showAndRender(loadedAd);
            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });







    }

    /**
     * Copies newList into a fresh list, so later changes to newList do not reach the adapter, then
     * redraws every row; dataListcopy still holds the constructor's list.
     */
    public void setFilter(ArrayList<ArrayChapterList> newList) {
        dataList = new ArrayList<>();
        dataList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public ArrayChapterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chapter_manga, parent, false);
        return new ArrayChapterListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArrayChapterListViewHolder holder, final int position) {
        // Read at bind time and captured by the click listener, so a change to "pro_key" only
        // affects a row after it is rebound.
        final boolean idPro = context.getSharedPreferences("pro", Context.MODE_PRIVATE).getBoolean("pro_key", false);
        SharedPreferences checkpreview = context.getSharedPreferences("modepreview", Context.MODE_PRIVATE);

        SharedPreferences checkbacascroll = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
        final Intent intent;
        boolean preview = checkpreview.getBoolean("status", false);
        // "modepreview" takes priority over "modebacascroll": preview true gives ImageDisplay,
        // preview false with bacascroll true gives ResultChapterId, and both false gives
        // ModeSliderActivity. The intent is built here at bind time, so a flag changed later
        // applies only after a rebind.
        if (preview) {
            intent = new Intent(this.context, ImageDisplay.class);

        } else {
            boolean bacascroll = checkbacascroll.getBoolean("status", false);
            if (bacascroll) {

                intent = new Intent(this.context, ResultChapterId.class);

            } else {
                intent = new Intent(this.context, ModeSliderActivity.class);


            }
        }


        // Holders are reused, so the row state is reset on each bind; without this a recycled row
        // could keep the progress bar or success icon from a download started on a different row.
        holder.terakhir_dibaca.setVisibility(View.GONE);
        holder.progress_bar.setVisibility(View.GONE);
        holder.download.setBackground(context.getResources().getDrawable(R.drawable.ic_arrow));
        final String chapter_txt = dataList.get(position).getChapter();
        // The label prefixes the stored chapter text, for example "12" becomes "Chapter 12".
        final String chapter = "Chapter " + chapter_txt;
//Set text
        holder.txtNama.setText(chapter);

//Set urlchapter
        final String url = dataList.get(position).getUrl();
        // These values are captured as finals so the click listener opens exactly the row that was
        // bound, with its own type and ad type.
        final String getImg = dataList.get(position).getImg();
        final String getType = dataList.get(position).getType();
        final String title_txt = dataList.get(position).getTitle();
        final int type_ads = dataList.get(position).getType_ads();
//When the cardview is clicked

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set from the clicked row, so the ad callbacks and the "limit_ads"
                // extra read that row's limit.
                limit_ads = dataList.get(position).getLimit_ads();
                // idCount falls back to this row's limit_ads only when no counter is stored yet.
                // It is read at each click, so with limit_ads 3 successive clicks write 2, 1, 0,
                // and a click that sees 0 takes the ad branch instead of opening the chapter.
                final int idCount = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).getInt("count", limit_ads);
                Log.d("adslimit", "limitnya : " + idCount);

                // Pro users skip the counter completely: the chapter opens and the stored count is
                // neither read for gating nor changed.
                if (!idPro) {
                    if (idCount > 0) {

                        // The decrement is written before the chapter opens, so the next click on
                        // any row sees the lowered value.
                        SharedPreferences preferences = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                        preferences.edit().putInt("count", idCount - 1).apply();
                        // The clicked row's limit_ads is passed along to the opened screen
                        // together with the chapter details.
                        ChapterListAdapter.openChapter(context, intent, title_txt, getType, url, getImg, chapter_txt, limit_ads);


                    } else {


                        // type_ads picks the ad (0 ironSource, 1 AdColony, 2 AppLovin); the
                        // chapter opens whichever it is.
                        if (type_ads == 0) {
                            // The listener is registered globally on IronSource and replaced on
                            // every ad-branch click; it is set before loadInterstitial so the
                            // ready callback reaches this listener and shows the ad.
                            IronSource.setInterstitialListener(new InterstitialListener() {

                                @Override
                                public void onInterstitialAdReady() {
                                    IronSource.showInterstitial(Config.Ironsrc_interstial);
                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {


                                }

                                @Override
                                public void onInterstitialAdOpened() {


                                }

                                // Closing the interstitial refills the counter to the clicked
                                // limit_ads. The chapter was already opened below without waiting
                                // for the ad.
                                @Override
                                public void onInterstitialAdClosed() {

                                    SharedPreferences preferences = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                                    preferences.edit().putInt("count", limit_ads).apply();

                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {


                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {


                                }

                                @Override
                                public void onInterstitialAdClicked() {
                                }
                            });
                            // Starts an asynchronous load; the ad only appears once
                            // onInterstitialAdReady fires.
                            IronSource.loadInterstitial();
                        } else if (type_ads == 1) {
                            DisplayAdColony();
                        } else if (type_ads == 2) {
                            DisplayApplovin();
                        }


                        // The chapter opens immediately while any ad loads in the background;
                        // until an ad callback refills it, the stored counter remains at 0.
                        ChapterListAdapter.openChapter(context, intent, title_txt, getType, url, getImg, chapter_txt, limit_ads);

                    }


                } else {

                    ChapterListAdapter.openChapter(context, intent, title_txt, getType, url, getImg, chapter_txt, limit_ads);


                }

            }
        });
        // The default label is set before the lookup because a reused holder may still show "Baca
        // Lagi" from the row it displayed earlier.
        holder.framebaca.setBackgroundResource(R.drawable.frame_baca);
        holder.txtbaca.setText("Baca");
        // A handler and database are opened for every bind and closed at its end, so no connection
        // outlives a single bind.
        databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db_url = databaseHandler.getWritableDatabase();
        // The URL is passed as a bound argument, so quotes or other characters in it cannot change
        // the query text.
        cursor_latesturlhistory = db_url.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        // Only the first matching history row is read; with no match the default "Baca" label set
        // above stays.
        if (cursor_latesturlhistory.moveToFirst()) {
            String url_s = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
            if (url_s != null) {
                holder.framebaca.setBackgroundResource(R.drawable.frame_baca_lagi);
                holder.txtbaca.setText("Baca Lagi");
            } else {
                holder.framebaca.setBackgroundResource(R.drawable.frame_baca);
                holder.txtbaca.setText("Baca");
            }


        }

        // Closing here keeps cursors from piling up as the list scrolls and rows are rebound.
        cursor_latesturlhistory.close();
        databaseHandler.close();


    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is held instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    //This is the class for recyclerView
    public class ArrayChapterListViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama, terakhir_dibaca;
        private CardView cardview;


        private ImageButton download;
        private ProgressBar progress_bar;
        private LinearLayout framebaca;
        private TextView txtbaca;

        public ArrayChapterListViewHolder(View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.txt_chapter);
            cardview = itemView.findViewById(R.id.cardview);

            terakhir_dibaca = itemView.findViewById(R.id.terakhir_dibaca);
            download = itemView.findViewById(R.id.download);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            framebaca = itemView.findViewById(R.id.framebaca);
            txtbaca = itemView.findViewById(R.id.txtbaca);
        }

    }


    /**
     * Creates the chapter folder if needed, then enqueues a download only when the target file
     * does not exist yet. The extension is everything from the last "." of the URL, so a URL
     * ending in "/07.png" saved with namefile "page7" gives page7.png.
     */
    public void downloadFile(String uRl, String title, final String chapter, final String namefile) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title + "/" + chapter);
        String extension = uRl.substring(uRl.lastIndexOf("."));
        File getfile = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title + "/" + chapter + "/" + namefile + extension);

        if (!direct.exists()) {
            direct.mkdirs();

        }




        if (!getfile.exists()) {

            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(uRl);
            DownloadManager.Request request = new DownloadManager.Request(
                    downloadUri);

            // Wi-Fi and mobile data are both allowed but roaming is not; the destination folder
            // and file name match the getfile path checked above.
            request.setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(title + " " + chapter)
                    .setDescription("Downloading......")
                    .setDestinationInExternalPublicDir("/komikindo/" + title + "/" + chapter, namefile + extension);

            mgr.enqueue(request);
        }


    }


    /**
     * Takes page URLs as varargs and downloads them one after another off the main thread,
     * reporting progress through the holder passed in.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        private ArrayChapterListViewHolder holder;
        private String chapter, title;
        List<RowItem> rowItems;
        int noOfURLs;

        public DownloadFileFromURL(final ArrayChapterListViewHolder holder, String title, String chapter) {

            this.title = title;
            this.chapter = chapter;
            this.holder = holder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        protected String doInBackground(String... f_url) {

            try {

                // On Android 10 and later the folder goes under the app's own documents directory,
                // otherwise under the shared external storage root; the output paths below follow
                // the same split so the files land in the folder created here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File direct = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/komikindo/" + title + "/" + chapter);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }


                } else {
                    File direct = new File(Environment.getExternalStorageDirectory() + "/komikindo/" + title + "/" + chapter);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }


                }


                noOfURLs = f_url.length;
                rowItems = new ArrayList<RowItem>();
                // Files are named by position rather than by URL, so the first URL becomes 0.jpg
                // and the second 1.jpg whatever the image format.
                for (int i = 0; i < f_url.length; i++) {

                    URL url = new URL(f_url[i]);
                    URLConnection connection = url.openConnection();

                    // The content length comes from this connection, while the bytes are read
                    // through a separate url.openStream call below.
                    connection.connect();
                    // getting file length
                    int lenghtOfFile = connection.getContentLength();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    System.out.println("Data::" + f_url[i]);


                    // Output stream to write file
                    OutputStream output;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        File direct = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                        // Built from the same documents directory as the folder created above, so
                        // both paths match.
                        output = new FileOutputStream(direct + "/komikindo/" + title + "/" + chapter + "/" + i + ".jpg");


                    } else {
                        output = new FileOutputStream("/sdcard/komikindo/" + title + "/" + chapter + "/" + i + ".jpg");
                    }

                    // Reads in 1 KB chunks, each followed by a progress report and a write.
                    byte data[] = new byte[1024];

                    // Restarts at 0 for every URL, so the progress bar climbs from 0 to 100 once
                    // per page rather than across the whole chapter.
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }

            } catch (Exception e) {
                // The first exception ends the whole loop, so later pages are skipped while pages
                // written before it stay on disk.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread with the current page's percentage.
            holder.progress_bar.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(String file_url) {


            // After the task ends, the progress bar is hidden and the download button shows the
            // success icon.
            holder.progress_bar.setVisibility(View.GONE);
            holder.download.setVisibility(View.VISIBLE);
            holder.download.setBackground(context.getResources().getDrawable(R.drawable.ic_success));



            String path = Environment.getExternalStorageDirectory().toString();
        }

        /**
         * Holds the byte count of the latest read in the copy loop of doInBackground.
         */
        int count;
    }


    /**
     * Sends a GET to url and expects a JSON object whose "image" array lists the page URLs for one
     * chapter, then starts the download task for that chapter.
     */
    private void loadData(final ArrayChapterListViewHolder holder, String url, final String title, final String chapter) {


        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject json = new JSONObject(response);


                    JSONArray jsonArray = json.getJSONArray("image");
                    List<String> data = new ArrayList<>();
                    System.out.println("cukup " + jsonArray);

                    // Collected into a String array because the task's execute takes its URLs as
                    // String varargs.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        data.add(jsonArray.getString(i));

                    }
                    String[] images = new String[data.size()];
                    images = data.toArray(images);

                    // A new task is created per response because an AsyncTask instance can only be
                    // executed once.
                    new DownloadFileFromURL(holder, title, chapter).execute(images);



                } catch (JSONException e) {
                    // Malformed JSON or a missing "image" array only prints the trace: no download
                    // starts and the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley NoConnectionError is a subclass of NetworkError, so it takes the first
                // branch; it shows the same text either way. An error of any other type leaves
                // message null.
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
                // The toast uses the application context held by ClientProperties rather than the
                // adapter's context.
                Toast.makeText(ClientProperties.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });
        // A new request queue is created on every call, and stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(request);

    }
}
