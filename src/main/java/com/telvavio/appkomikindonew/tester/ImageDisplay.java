/*
 * Shows one comic chapter as a vertical list of images. The images come either from paths passed
 * in the "array" extra for a downloaded chapter, or from a JSON response fetched with Volley from
 * the "urlchapter" extra. loadData parses that response into pictureFacer items, sets the chapter
 * label, thumbnail and prev/next buttons, updates any history row for this title, and installs a
 * new picture_Adapter. The prev/next buttons go through load_next_prev, which moves URL_tester to
 * the new chapter so reload fetches it again. For users without the pro flag, each tap also counts
 * down a stored counter that triggers an IronSource interstitial.
 */
package com.telvavio.appkomikindonew.tester;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telvavio.appkomikindonew.Array.ArrayResultchapterid;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.GeneralFunction;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDisplay extends AppCompatActivity implements itemClickListener
{
    /**
     * Path read from the "folderPath" extra and passed to getAllImagesByFolder, which builds its
     * list from the "array" extra instead.
     */
    String foldePath;
    /**
     * Current list of pages; loadData replaces it with a new list on each successful parse, so the
     * adapter set after a 503 or 22 status still shows the previous chapter.
     */
    ArrayList<pictureFacer> allpictures;
    RecyclerView imageRecycler;
    private ImageView imgback, imgcircle,reload;
    protected Cursor cursor;
    private DatabaseHandler databaseHandler;
    protected Cursor cursor_latesturlhistory;
    private String placementId = "video";
    private TextView txt_title;
    private int limit_ads;
    private TextView txt_chapter;
    private LinearLayout lnr_next;
    private LinearLayout lnr_prev;
    /**
     * Read once in onCreate from the "pro" preferences; when true, prev/next taps skip the ad
     * counter entirely.
     */
    boolean idPro;
    ProgressBar load;
    /**
     * Holds the single title/url pair built in onCreate, handed to every picture_Adapter this
     * activity creates.
     */
    private ArrayList<ArrayResultchapterid> arrayResultchapterids;
    /**
     * Links from the last parsed response, reset to null before each parse so a chapter without a
     * "next" or "prev" key never keeps the previous chapter's link.
     */
    String prev,next;
    /**
     * Url of the chapter currently shown; starts as the "urlchapter" extra and is moved by
     * load_next_prev, so the reload button always fetches the latest chapter reached.
     */
    String URL_tester;


    @Override
    public void onPicClicked(String pictureFolderPath, String folderName) {

    }

    /**
     * Builds the timestamp stored in history.currenttime; Locale.US keeps the digits and
     * separators in the fixed yyyy-MM-dd HH:mm:ss form whatever the device language is.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reload fetches URL_tester again: the chapter opened, or the last one reached through prev or
     * next.
     */
    public void loadadapter(){
        loadData(URL_tester);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Expects the launching intent to carry extras with at least "urlchapter" and "title";
        // getExtras() is dereferenced directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        idPro = getSharedPreferences("pro", MODE_PRIVATE).getBoolean("pro_key", false);
        Intent intent = getIntent();
        this.databaseHandler = new DatabaseHandler(this);
        arrayResultchapterids = new ArrayList<>();

        final String urlchapter = intent.getExtras().getString("urlchapter");
        String title = intent.getExtras().getString("title");
        ArrayResultchapterid addModel = new ArrayResultchapterid(
                (title),
                (urlchapter));
        arrayResultchapterids.add(addModel);

        //get images

        final String url = intent.getExtras().getString("urlchapter");
        URL_tester = url;
        // title1 is the key for the history lookup in loadData, so it must match the title stored
        // when the row was created.
        title1 = intent.getExtras().getString("title");
        imgcircle = findViewById(R.id.imgcircle);
        reload = findViewById(R.id.reload);
        txt_title = findViewById(R.id.title);
        txt_chapter = findViewById(R.id.txt_chapter);
        txt_title.setText(title1);

        foldePath = getIntent().getStringExtra("folderPath");
        allpictures = new ArrayList<>();

        imageRecycler = findViewById(R.id.recycler);
        lnr_prev = findViewById(R.id.lnr_prev);

        lnr_next = findViewById(R.id.lnr_next);

        // hasFixedSize() only reads the flag and sets nothing.
        imageRecycler.addItemDecoration(new MarginDecoration(this));
        imageRecycler.hasFixedSize();
        load = findViewById(R.id.loader);

        // A downloaded chapter comes with the paths of its images, and is read offline.
        if (intent.hasExtra("array")) {
            allpictures = getAllImagesByFolder(foldePath);
            imageRecycler.setAdapter(new picture_Adapter(allpictures, ImageDisplay.this, ImageDisplay.this, arrayResultchapterids));
        }
        // The list is empty at this point unless the chapter was downloaded, so a chapter from
        // the server is always fetched.
        if(allpictures.isEmpty()) {
            load.setVisibility(ProgressBar.VISIBLE);
            loadData(url);
        }

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadadapter();
            }
        });


        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> allPictures)
    {
        // The fragment receives the whole list and the tapped position, so it can page through
        // every image of the chapter.
        pictureBrowserFragment pictureBrowser = pictureBrowserFragment.newInstance(allPictures, position, this);

        // android.transition.Fade and Fragment transitions exist only from Lollipop on, so older
        // devices open the browser without the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            pictureBrowser.setEnterTransition(new Fade());
            pictureBrowser.setExitTransition(new Fade());

        }

        // The tapped image is paired with the name position + "picture" for the shared-element
        // animation. The fragment is added on top of the list in displayContainer rather than
        // replacing it, and addToBackStack lets the back button remove it and return to the list.
        getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(holder.picture, position + "picture")
                .add(R.id.displayContainer, pictureBrowser)
                .addToBackStack(null)
                .commit();
    }

    /**
     * titlefull holds the "title" field of the last response, while title1 stays the title passed
     * in the intent.
     */
    String title1,titlefull;

    /**
     * Fetches one chapter's JSON and rebuilds the screen from it; runs asynchronously, so callers
     * return before the response arrives.
     */
    private void loadData(final String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Status 503 and 22 stop parsing and show a non-cancelable dialog; any other
                    // status is treated as a chapter payload.
                    int status = jObj.getInt("status");

                    if (status == 503) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDisplay.this,R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                        builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 503 closes only this activity, while the 22 dialog below calls
                                // finishAffinity and closes every activity of the task.
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }else if(status == 22){

                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDisplay.this,R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                        builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finishAffinity();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }else{
                    String thumb = jObj.getString("thumb");
                    String chapter = jObj.getString("chapter");
                    // limit_ads is both the counter's starting value when nothing is stored yet
                    // and the value it is reset to after an ad closes.
                    limit_ads = jObj.getInt("limit");
                    int version = jObj.getInt("version");
                    titlefull = jObj.getString("title");

                    if(version > 31){

                        new GeneralFunction().checkversion(ImageDisplay.this);
                    }

                    //load_chapter

                    ArrayList<pictureFacer> allpictures1 = new ArrayList<>();
                    JSONArray jsonArray = jObj.getJSONArray("image");
                    // Logs the size of the old list; the second log after the swap gives the new
                    // size.
                    Log.d("URLTEST", allpictures.size()+"");

                    for(int i=0;i<jsonArray.length();i++){
                        // Each element of "image" is taken as an image url string; name and size
                        // stay empty because only the path is used for display.
                        String imageurl = jsonArray.get(i).toString();
                        pictureFacer obj = new pictureFacer();
                        obj.setPicturName("");
                        obj.setPicturePath(imageurl);
                        obj.setPictureSize("");
                        allpictures1.add(obj);
                    }
                    allpictures = allpictures1;
                    Log.d("URLTEST", allpictures.size()+"");

                    next = null;
                    prev = null;
                    // Both buttons are hidden first and shown again only if the response carries
                    // the matching key.
                    lnr_next.setVisibility(View.INVISIBLE);
                    lnr_prev.setVisibility(View.INVISIBLE);

                    if(jObj.has("next")){
                        next = jObj.getString("next");
                        lnr_next.setVisibility(View.VISIBLE);
                    }

                    if(jObj.has("prev")){
                        prev = jObj.getString("prev");
                        lnr_prev.setVisibility(View.VISIBLE);
                    }

                    SharedPreferences shared = getSharedPreferences("limit_ads", MODE_PRIVATE);
                    int countads = (shared.getInt("count", limit_ads));

                    txt_chapter.setText("Chapter "+chapter);
                    // Listeners are set again on every parse so they always read the latest
                    // prev/next fields.
                    lnr_prev.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!idPro) {
                                SharedPreferences shared = getSharedPreferences("limit_ads", MODE_PRIVATE);
                                // Worked example with limit 3 and nothing stored: taps read 3, 2,
                                // 1 and store 2, 1, 0; the fourth tap reads 0, stores -1 and
                                // requests an ad. So an ad comes on tap limit+1, and until an ad
                                // is closed each further tap keeps lowering the stored value and
                                // requests another.
                                int countads = (shared.getInt("count", limit_ads));
                                SharedPreferences.Editor editor = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                editor.putInt("count", countads - 1);
                                editor.apply();

                                // The chapter load starts before the ad logic, so navigation does
                                // not wait for the ad.
                                load_next_prev(prev);

                                if (countads <= 0) {

                                    Toast.makeText(ImageDisplay.this, "Iklan akan segera ditampilkan", Toast.LENGTH_SHORT).show();
                                    // The listener is set before loadInterstitial so the ready
                                    // callback is in place when loading finishes; showing happens
                                    // only from onInterstitialAdReady.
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

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // Resetting only on close means a failed load or show
                                            // leaves the counter at or below zero, and the next
                                            // tap tries again.
                                            SharedPreferences.Editor editor = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                            editor.putInt("count", limit_ads);
                                            editor.apply();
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
                                    IronSource.loadInterstitial();
                                }
                            }else{
                                load_next_prev(prev);
                            }
                        }
                    });

                    // Same counter and ad flow as the prev button, moving to the next link
                    // instead.
                    lnr_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!idPro) {

                                SharedPreferences shared = getSharedPreferences("limit_ads", MODE_PRIVATE);
                                int countads = (shared.getInt("count", limit_ads));
                                SharedPreferences.Editor editor = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                editor.putInt("count", countads - 1);
                                editor.apply();

                                load_next_prev(next);

                                if (countads <= 0) {

                                    Toast.makeText(ImageDisplay.this, "Iklan akan segera ditampilkan", Toast.LENGTH_SHORT).show();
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

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            SharedPreferences.Editor editor = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                            editor.putInt("count", limit_ads);
                                            editor.apply();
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
                                    IronSource.loadInterstitial();
                                }
                            }else{
                                load_next_prev(next);
                            }
                        }
                    });

                    RequestOptions requestOptions = new RequestOptions();
                    // RESOURCE caches the decoded, transformed thumbnail on disk rather than the
                    // original download.
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(getApplicationContext())
                            .load(thumb)
                            .apply(requestOptions)
                            .circleCrop().into(imgcircle);

                    // Only an existing history row for title1 is updated with this chapter, the
                    // fetched url and the current time; no row is inserted when the title is
                    // missing.
                    SQLiteDatabase sqlWrite = databaseHandler.getWritableDatabase();
                    cursor = sqlWrite.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{title1});
                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        if (name != null) {
                            sqlWrite.execSQL("UPDATE  history SET chapter = ?, url = ?, currenttime = ? WHERE title = ?",
                                    new Object[]{chapter, url, getDateTime(), title1});
                        }
                    }
                    cursor.close();
                    // The handler is closed right after use, and load_next_prev opens it again on
                    // its next call.
                    databaseHandler.close();

                        // Read only for its effect: if the response has no "image2" key, getString
                        // throws and the catch prints the trace, after the history update has
                        // already run.
                        jObj.getString("image2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // Runs after the try/catch on every response, including 503, 22 and parse
                // failures, so the spinner is always hidden and the list is rebuilt from whatever
                // allpictures holds.
                imageRecycler.setAdapter(new picture_Adapter(allpictures, ImageDisplay.this, ImageDisplay.this, arrayResultchapterids));
                load.setVisibility(ProgressBar.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                load.setVisibility(ProgressBar.GONE);

                // Error in request
                String message = null;
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own branch below.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    message = "Maaf, provider anda sedang bermasalah dengan cloudfare kami, mohon gunakan vpn / Silakan coba lagi setelah beberapa waktu !!";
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
                Toast.makeText(getApplicationContext(),
                        message, Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Each call builds its own queue and stops it once its single request finishes, so no
        // queue outlives the request.
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the list from the "array" extra, a JSON array of image path strings; the path
     * argument is not read.
     */
    public ArrayList<pictureFacer> getAllImagesByFolder(String path)
    {
        ArrayList<pictureFacer> images = new ArrayList<>();
        String arr = getIntent().getExtras().getString("array");
        JSONArray array1 = null;
        try {
            array1 = new JSONArray(arr);
            String[] givenArray = new String[array1.length()];

            for (int i = 0; i < array1.length(); i++) {
                givenArray[i] = array1.getString(i);
                pictureFacer pic = new pictureFacer();
                pic.setPicturName("");
                pic.setPicturePath(givenArray[i]);
                pic.setPictureSize("");
                images.add(pic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return images;
    }
    /**
     * Moves URL_tester before the fetch so reload targets the new chapter, then records the url in
     * latesturlhistory while the request is still in flight.
     */
    public void load_next_prev(final String url){
        URL_tester = url;
        loadData(url);
        SQLiteDatabase sqlWrite2 = databaseHandler.getWritableDatabase();
        cursor_latesturlhistory = sqlWrite2.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{url});
        // A url already present is left as is, so each url is inserted at most once.
        if (cursor_latesturlhistory.moveToFirst()) {
            String data = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
        } else {
            sqlWrite2.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
        }
        cursor_latesturlhistory.close();
        databaseHandler.close();
    }
}
