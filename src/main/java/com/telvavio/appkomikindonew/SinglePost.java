/*
 * Shows one comic's detail page. It reads the post URL, cover URL and title from the launching
 * intent, fills the header views and the favourite state at once, then fetches the post JSON with
 * Volley to build the genre, status, score, author, type flag and a short chapter list. Favourites
 * and reading history are kept in the SQLite tables favorit and history, matched by finalTitle,
 * which must be set before any of those queries or listeners run. The read-now card opens a reader
 * chosen from the modepreview and modebacascroll preferences, and onResume rebinds it from
 * history. After the first response, if no reading mode has been picked yet, a popup asks for one,
 * saves it and recreates the activity, which runs onCreate and loadData again.
 */
package com.telvavio.appkomikindonew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.telvavio.appkomikindonew.Activity.ActivityBugSaran;
import com.telvavio.appkomikindonew.Activity.ActivityComment;
import com.telvavio.appkomikindonew.Activity.DownloadChapter;
import com.telvavio.appkomikindonew.Activity.ListChapterAllActivity;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.Adapter.CommentAdapter;
import com.telvavio.appkomikindonew.Array.ArrayComment;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.ArraySinglePost;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ArrayChapterList;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ChapterListAdapter;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.utils.Config;
import com.telvavio.appkomikindonew.utils.GeneralFunction;
import com.telvavio.appkomikindonew.utils.JSONParser;
import com.like.LikeButton;
import com.like.OnLikeListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows one post. The refresh button and the reading-mode popup both call
 * recreate(), so every view, list and listener is rebuilt from scratch and the JSON is fetched
 * again.
 */
public class SinglePost extends AppCompatActivity {
    private static final String TAG_SUCCESS ="success" ;
    private static final String TAG_PRODUCTS ="product" ;
    /**
     * Static, so the value outlives this instance and is overwritten by each SinglePost that
     * opens. It always holds the same URL as JSON_URL, both read from the 'urlpostsingle' extra.
     */
    public static String JSON_URL_CHAPTER;
    private static int status_komment;
    /**
     * Post endpoint read from the intent. loadData sends a GET to it and expects a JSON array
     * whose element 0 describes the post.
     */
    private String JSON_URL;
    private ProgressDialog dialog;
    protected Cursor cursor;
    private DatabaseHandler databaseHandler;
    /**
     * True when the 'pro' preferences hold pro_key=true. In that case the banner setup and the
     * postponed enter transition in onCreate are both skipped.
     */
    boolean idPro;
    List<ArraySinglePost> arraySinglePosts;
    private RecyclerView recyclerView;
    private RecyclerView recyclerkomentar;
    private LikeButton favorit_button;
    private LinearLayout card_readnow;
    private TextView txt_readnow;
    TextView Txtstatus,scoreTxt;
    private String title1,ImageUrl;
    private String img;
    /**
     * Full size of the response's data array, set in loadData. It stays 0 until a response is
     * parsed.
     */
    int total= 0;
    private CardView cardview_bugreport;
    TextView titlesinglepost;
    ImageView imagesinglepost,imagebackground;
    private LinearLayout lnrlove,lnrkoment;
    ImageView imgtipe;
    /**
     * Backs ChapterListAdapter. It is created twice in onCreate and only the second list is
     * filled, with at most five chapters from the response.
     */
    private ArrayList<ArrayChapterList> arrayChapterLists;
    private ArrayList<ArrayComment> arrayComments;
    private ChapterListAdapter adapter;
    CommentAdapter comment_adapter;
    private String type;
    private String score;
    TextView txttype,txtauthor,txtgenre,sinopsis,koment;
    CircleImageView imageauthor;
    private Button btn_seeall;
   private int[] list_genre = {
           R.id.genre1,     R.id.genre2,     R.id.genre3, R.id.genre4,
           R.id.genre5,     R.id.genre6,     R.id.genre7,     R.id.genre8,     R.id.genre9,
           R.id.genre10,    R.id.genre11,    R.id.genre12,    R.id.genre13,    R.id.genre14
   };
    protected Cursor cursor_history;
    private DatabaseHandler databaseHandler_history;
    private Toolbar toolbar;
    /**
     * Copied from the response's 'limit' value. It is stored in every chapter entry and passed as
     * 'limit_ads' when the reader is opened from the no-history path.
     */
    int limit;

    private int totalPages = 10;
    private final String TAG = "Google sign";

    private String placementId = "video";
    private String placementIdBanner = "banner";
    private FrameLayout iklanbanner;
    private IronSourceBannerLayout banner;
    Activity myActivity;
    /**
     * Set only after the adapter has been attached in the response handler. onResume checks it
     * because adapter is still null before then, and stays null if parsing throws.
     */
    boolean finished = false;
    /**
     * Shared by the theme check and the content check in loadData. Both show it in a dialog that
     * cannot be cancelled.
     */
    private String alert_konten_dewasa = "Konten ini tidak tersedia untuk aplikasi versi ini. Silakan download versi alternatif pada menu pengaturan";
/**
 * When false, loadData checks the theme and content tags and shows a closing dialog on the first
 * listed name it finds.
 */
private boolean versialter = new Config().versialter();
    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;
    Context context = this;
    private String ZONE_ID;
    private String APP_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_post);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Shows the post title in the collapsing toolbar only when the app bar is fully collapsed.
        // The listener keeps its own isShow and scrollRange state across callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback and cached. The value -1 means it has
                // not been measured yet.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to -scrollRange when collapsed.
                // For example, with a range of 300, an offset of -300 gives 0 and the title
                // appears. An offset of -120 gives 180, so the else branch runs.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(finalTitle);
                    collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.AppBarExpanded);
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        imageauthor = findViewById(R.id.imageauthor);
        toolbar = findViewById(R.id.toolbar);
        View back_button = toolbar.findViewById(R.id.backbutton);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);

        // A missing preference or key counts as not pro, so by default the banner is set up.
        SharedPreferences sharedPreferences = getSharedPreferences("pro", MODE_PRIVATE);idPro = sharedPreferences.getBoolean("pro_key",false);

        if (idPro == false){
            myActivity = this;
            iklanbanner = findViewById(R.id.bannerContainer);
            // The banner is created and added at index 0 of the container, filling its width. Its
            // listener is attached before loadBanner is called so the load result reaches it.
            banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            iklanbanner.addView(banner, 0, params);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // The banner is made visible only once an ad has loaded.
                    banner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    Log.d("ads failed","failed lur");
                    // runOnUiThread keeps the view removal on the main thread whichever thread
                    // delivers this callback. Removing every view empties the banner container.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iklanbanner.removeAllViews();

                        }
                    });
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });
            IronSource.loadBanner(banner);
            // Holds the activity enter transition until the cover's Glide listener calls
            // supportStartPostponedEnterTransition. Window enter and exit transitions are also
            // cleared. This happens only for non-pro users.
            supportPostponeEnterTransition();
            getWindow().setEnterTransition(null);
            getWindow().setExitTransition(null);
        }

        // The spinner stays on screen until loadData's response handler or error handler hides it.
        dialog = new ProgressDialog(SinglePost.this, ProgressDialog.THEME_HOLO_DARK);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading Manga...");
        dialog.show();

        cardview_bugreport = findViewById(R.id.cardview_bugreport);
        card_readnow = findViewById(R.id.card_readnow);
        imgtipe = findViewById(R.id.imgtipe);
        recyclerView =  findViewById(R.id.recycler_chapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    sinopsis = findViewById(R.id.sinopsis);
        btn_seeall = findViewById(R.id.btn_seeall);
        // Opens the full chapter list without passing any extras.
        btn_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        Intent i = new Intent(SinglePost.this,ListChapterAllActivity.class);
        startActivity(i);
            }
        });
        // The download screen receives the sanitized finalTitle, not the raw intent title.
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SinglePost.this, DownloadChapter.class).putExtra("title", finalTitle));
            }
        });
        favorit_button = findViewById(R.id.favorit_button);
        lnrkoment =  findViewById(R.id.lnrkoment);

        LinearLayout refresh = findViewById(R.id.refresh);
        // Rebuilds the whole activity, which shows the spinner again and fetches the JSON again.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        arrayChapterLists = new ArrayList<>();
        arrayComments = new ArrayList<>();
        txtgenre = findViewById(R.id.genre);
    recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);

        Intent intent = getIntent();

       // getExtras() must not be null, and 'title' must be present, because title.replaceAll below
       // runs on it without a null check. 'urlimage' feeds both Glide loads at the end of
       // onCreate.
       JSON_URL = intent.getExtras().getString("urlpostsingle");
        JSON_URL_CHAPTER = intent.getExtras().getString("urlpostsingle");
        ImageUrl = intent.getExtras().getString("urlimage");

        final String title = intent.getExtras().getString("title");
        databaseHandler = new DatabaseHandler(getApplicationContext());
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        // Every apostrophe becomes a space, so "Tom's" becomes "Tom s". The title is placed inside
        // single-quoted SQL literals, where an apostrophe would end the literal early.
        finalTitle = title.replaceAll("\\'", " ");
        // Sets the favourite state on open. Any favorit row with this title marks the heart as
        // liked; with no row, the button keeps its default state.
        String query = "SELECT * FROM favorit WHERE title = '"+finalTitle+"'";
        cursor = db.rawQuery(query,null);
        if (cursor.moveToFirst()){
            if (cursor.getString(cursor.getColumnIndexOrThrow("title")) != null){
                favorit_button.setLiked(true);

            }

        }

// The comment screen receives the raw intent title, unlike the bug-report and download screens,
// which receive finalTitle.
lnrkoment.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i = new Intent(getApplicationContext(),ActivityComment.class);
        i.putExtra("title",title);
        startActivity(i);
    }
});

lnrlove = findViewById(R.id.lnrlove);
lnrlove.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    }
});
        // Liking and unliking write directly to the favorit table. The like handler first checks
        // for an existing row, so liking the same title twice adds no duplicate.
        favorit_button.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                databaseHandler = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase db = databaseHandler.getWritableDatabase();

                String query = "SELECT * FROM favorit WHERE title = '"+finalTitle+"'";

                cursor = db.rawQuery(query,null);

                if (cursor.moveToFirst()){
                    cursor.getString(cursor.getColumnIndexOrThrow("title"));
                }else {
                    // The values come from fields that loadData sets. If the heart is tapped
                    // before the response arrives, type, img and score are still null and are
                    // stored as null.
                    db.execSQL("insert into favorit(title,type,url,image,score) values(?,?,?,?,?)",
                            new Object[]{finalTitle, type, JSON_URL, img, score});
                    // The confirmation popup appears only on API 23 and above, and only when a new
                    // row was actually inserted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        initiatePopupWindow();
                    }
                }
            }
            @Override
            public void unLiked(LikeButton likeButton) {
                databaseHandler = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                // Deletes every favorit row that has this title.
                db.execSQL("DELETE FROM favorit where title='"+finalTitle+"'");

            }
        });
        // Closes the cursor from the initial favourite lookup. The like handler runs later and
        // opens its own cursor.
        cursor.close();
        txt_readnow =  findViewById(R.id.txt_readnow);
        Txtstatus =  findViewById(R.id.status);
        scoreTxt =  findViewById(R.id.scorers);
        titlesinglepost =  findViewById(R.id.titlesinglepost);
        // The header shows the raw intent title, apostrophes included.
        titlesinglepost.setText(title);
        imagesinglepost =  findViewById(R.id.imagesinglepost);
        imagebackground =  findViewById(R.id.imagebackground);
        txttype =  findViewById(R.id.Txttype);
        txtauthor =  findViewById(R.id.Txtauthor);

        // The bug-report screen receives finalTitle under the key 'title_manga'.
        cardview_bugreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityBugSaran.class);
                intent.putExtra("title_manga",finalTitle);
                startActivity(intent);

            }
        });
        // Fresh lists. arrayChapterLists is replaced here, and nothing was added to the earlier
        // instance, so the adapter only ever sees what loadData adds.
        arraySinglePosts = new ArrayList<ArraySinglePost>();
        arrayChapterLists = new ArrayList<ArrayChapterList>();



        // Loads the cover as a bitmap, caches the transformed resource on disk, rounds its corners
        // with a 14 px radius and sizes it to 170x200. It also resumes the postponed transition
        // once the bitmap is ready.
        Glide.with(getApplicationContext()).asBitmap().load(ImageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).apply(new RequestOptions().override(170, 200)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure on the target as usual.
                return false;
            }
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                imagesinglepost.setImageBitmap(resource);
                supportStartPostponedEnterTransition();
                return true;
            }
        }).into(imagesinglepost);
        // The same image URL also fills the circular author avatar.
        Glide.with(getApplicationContext()).asBitmap().load(ImageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imageauthor);


        // The network load starts last, after every view it writes to has been looked up.
        loadData();

    }
    /**
     * Shows the "added to favourites" overlay at the bottom of the window. Any exception while
     * inflating or showing it is printed and swallowed, so the favourite row is still saved and
     * simply no popup appears.
     */
    private void initiatePopupWindow() {
        PopupWindow pwindo = null;
        try {
            // We need to get the instance of the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.overlay_berhasil_favorit,
                    (ViewGroup) findViewById(R.id.popupelement));

            // Creating the PopupWindow
            pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is made focusable and outside-touchable, resized to full width and
            // wrap-content height, then shown at the bottom with no offset.
            pwindo.setAnimationStyle(R.style.popup_window_love_animation);
            pwindo.setFocusable(true);
            pwindo.setOutsideTouchable(true);
            pwindo.update(0,0,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            pwindo.showAtLocation(layout, Gravity.BOTTOM,0,0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the post JSON once and fills the page. Any JSONException (missing key, wrong type,
     * empty array) stops parsing at that point and shows a toast. Control then still goes on to
     * hide the spinner and possibly show the reading-mode popup.
     */
    private void loadData() {
        StringRequest request = new StringRequest(Request.Method.GET, JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a JSON array. Only element 0 is read, so an empty array
                    // throws and ends up in the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    ///////status aktif code apk /////
                   int status = jsonObject.getInt("status_apk");
                   if (status == 503){
                       AlertDialog.Builder builder = new AlertDialog.Builder(SinglePost.this, R.style.MyAlertDialogStyle);
                       builder.setCancelable(false);
                       builder.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                       builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               finish();
                           }
                       });
                       builder.create().show();
                       ///////status aktif code apk /////
                   }else if (status == 22){
                       AlertDialog.Builder builder = new AlertDialog.Builder(SinglePost.this, R.style.MyAlertDialogStyle);
                       builder.setCancelable(false);
                       builder.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                       builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // finishAffinity closes this activity and every activity below it
                               // in the same task, while the 503 branch's finish closes only this
                               // screen.
                               finishAffinity();
                           }
                       });
                       builder.create().show();
                   }else {
                       title1 = jsonObject.getString("title");
                       // Apostrophes are replaced here just as for finalTitle. title1 is the value
                       // stored in chapter entries and in history rows inserted from this screen.
                       title1 = title1.replaceAll("\\'", " ");
                       img = jsonObject.getString("img");
                       type = jsonObject.getString("type");
                       JSONArray jsonArray6 = jsonObject.getJSONArray("author");
                       // Only the first author is used. An empty author array throws and ends
                       // parsing.
                       JSONObject authorobject = jsonArray6.getJSONObject(0);
                       String author = authorobject.getString("name");
                       String cover = jsonObject.getString("cover");
                       String released = jsonObject.getString("released");
                       String synopsis = jsonObject.getString("synopsis");
                       sinopsis.setText(synopsis);
                       String status_manga = jsonObject.getString("status");
                       score = jsonObject.getString("score");

               /*====================*
                *      GENRE
                *====================*/
                       JSONArray jsonArray5 = jsonObject.getJSONArray("genre");
                       limit = jsonObject.getInt("limit");
                       int typeads = jsonObject.getInt("typeads");
                       // A version value above 31 calls GeneralFunction.checkversion on this
                       // activity. Parsing continues either way.
                       if (jsonObject.getInt("version") > 31) {
                           new GeneralFunction().checkversion(SinglePost.this);
                       }
                       /////////// Proses pengecekan konten dewasa //////////////////////
            if (jsonObject.optJSONArray("theme") != null) {

                JSONArray theme_adult = jsonObject.getJSONArray("theme");

                // Stops at the first blocked theme name. The dialog's button finishes the
                // activity, but the rest of the response is still parsed and shown behind it.
                for (int k = 0; k < theme_adult.length(); k++) {
                    JSONObject theme_adult_object = theme_adult.getJSONObject(k);
                    String name_theme = theme_adult_object.getString("name");
                    if (!versialter && name_theme.equals("Ecchi")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SinglePost.this, R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage(alert_konten_dewasa);
                        builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.create().show();
                        break;
                    }
                }
            }
            if (jsonObject.optJSONArray("content") != null) {

                JSONArray content_adult = jsonObject.getJSONArray("content");

                for (int k1 = 0; k1 < content_adult.length(); k1++) {
                    JSONObject content_adult_object = content_adult.getJSONObject(k1);
                    String name_content_adult = content_adult_object.getString("name");
                    // Uses | rather than ||, so all four equals calls run; the result is the same
                    // as an or. A match shows the same closing dialog and stops the loop. If both
                    // the theme and content checks match, two dialogs are stacked.
                    if (!versialter && (name_content_adult.equals("Ecchi") | name_content_adult.equals("Gore") | name_content_adult.equals("Sexual Violence") | name_content_adult.equals("Smut"))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SinglePost.this, R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage(alert_konten_dewasa);
                        builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.create().show();
                        break;
                    }
                }
            }


    /*====================*
    *      LIST CHAPTER
    *====================*/
                       JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                       // total counts every chapter, but only up to five entries go into the
                       // preview list.
                       total = jsonArray2.length();
                       // Takes min(total, 5) entries from the front. Three chapters give positions
                       // 0 to 2, and twelve give positions 0 to 4. Each entry carries its index as
                       // its position, plus the shared title1, type, img, limit and typeads.
                       if (total < 5){
                           for (int i = 0; i<total ; i++) {

                               JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                               int position = i;
                               String chapter = jsonObject1.getString("chapter");
                               String url = jsonObject1.getString("url");
                               String download = jsonObject1.getString("download");
                               ArrayChapterList chapterList = new ArrayChapterList(position,title1, type, chapter, url, img, download,limit, typeads);
                               arrayChapterLists.add(chapterList);
                           }

                       }else {
                           for (int i = 0; i<5 ; i++) {

                               JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                               int position = i;
                               String chapter = jsonObject1.getString("chapter");
                               String url = jsonObject1.getString("url");
                               String download = jsonObject1.getString("download");
                               ArrayChapterList chapterList = new ArrayChapterList(position,title1, type, chapter, url, img, download,limit, typeads);
                               arrayChapterLists.add(chapterList);
                           }
                       }
                       // The last data entry supplies urlearly and chapter_early, which the
                       // read-now card opens when there is no history row. With an empty data
                       // array the index is -1, which throws and ends parsing in the catch.
                       final JSONObject objectchaper = jsonArray2.getJSONObject(jsonArray2.length()-1);

                       final String urlearly = objectchaper.getString("url");
                       final String chapter_early= objectchaper.getString("chapter");
                       databaseHandler_history = new DatabaseHandler(getApplicationContext());
                       final SQLiteDatabase db_history = databaseHandler_history.getReadableDatabase();

                       // The lookup matches on finalTitle, derived from the intent. A row inserted
                       // below stores title1, derived from the response. The two match only when
                       // both titles agree.
                       String query_history = "SELECT * FROM history WHERE title = '"+finalTitle+"'";

                       cursor_history = db_history.rawQuery(query_history,null);

                       // With a history row, the card resumes the stored chapter and its label
                       // changes. Without one, a click first writes a history row for the last
                       // data entry and then opens that chapter.
                       if (cursor_history.moveToFirst()){
                           if (cursor_history.getString(cursor_history.getColumnIndexOrThrow("title")) != null){
                               txt_readnow.setText("Lanjutkan Baca");
                               final String title_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("title"));
                               final String image_history  = cursor_history.getString(cursor_history.getColumnIndexOrThrow("image"));
                               final String url_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("url"));
                               final String type_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("type"));
                               final String chapter_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("chapter"));

                               card_readnow.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent;
                                       // Reader choice: if modepreview is true, ImageDisplay
                                       // opens. Otherwise, if modebacascroll is true,
                                       // ResultChapterId opens. When both are unset they read as
                                       // false, which leads to ModeSliderActivity.
                                       SharedPreferences sharedPreferences = getSharedPreferences("modepreview", MODE_PRIVATE);
                                       boolean preview = sharedPreferences.getBoolean("status",false);
                                       if (preview == false){
                                           SharedPreferences sharedPreferences_scroll = getSharedPreferences("modebacascroll", MODE_PRIVATE);
                                           boolean mode = sharedPreferences_scroll.getBoolean("status",false);
                                           if (mode == false){
                                               intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                                           }else {
                                               intent = new Intent(SinglePost.this, ResultChapterId.class);
                                           }
                                       }else {
                                           intent = new Intent(SinglePost.this, ImageDisplay.class);
                                       }
                                       intent.putExtra("urlchapter",url_history);
                                       intent.putExtra("image",image_history);
                                       intent.putExtra("title",title_history);
                                       intent.putExtra("chapter",chapter_history);

                                       intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                       startActivity(intent);
                                   }
                               });
                               // The cursor and handler are closed only in this branch, after the
                               // row's values have been copied into final locals that the listener
                               // captures.
                               cursor_history.close();
                               databaseHandler_history.close();
                           }
                       }else {
                           card_readnow.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // The insert runs on every click in this branch, each time with
                                   // the same values. Once onResume finds a matching row, it
                                   // replaces this listener with the resume one.
                                   databaseHandler_history.getWritableDatabase().execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                           new Object[]{title1, type, urlearly, img, chapter_early});

                                   Intent intent;
                                   SharedPreferences sharedPreferences = getSharedPreferences("modepreview", MODE_PRIVATE);
                                   boolean preview = sharedPreferences.getBoolean("status",false);
                                   if (preview == false){
                                       SharedPreferences sharedPreferences_scroll = getSharedPreferences("modebacascroll", MODE_PRIVATE);
                                       boolean mode = sharedPreferences_scroll.getBoolean("status",false);
                                       if (mode == false){
                                           intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                                       }else {
                                           intent = new Intent(SinglePost.this, ResultChapterId.class);
                                       }
                                   }else {
                                       intent = new Intent(SinglePost.this, ImageDisplay.class);
                                   }
                                   intent.putExtra("urlchapter",urlearly);
                                   intent.putExtra("image",img);
                                   intent.putExtra("title",title1);
                                   intent.putExtra("chapter",chapter_early);
                                   // Only this path passes limit_ads to the reader. The resume
                                   // paths send just the url, image, title and chapter.
                                   intent.putExtra("limit_ads",limit);

                                   intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                   startActivity(intent);
                                   // The history cursor and handler are closed on click rather
                                   // than right after the query.
                                   cursor_history.close();
                                   databaseHandler_history.close();
                               }
                           });
                       }

                       String[] newArray = new String[jsonArray5.length()];
                       ArrayList<String> listnew = new ArrayList<String>();
                       // Joins genre names with ", " and no trailing separator. For example,
                       // Action and Comedy give "Action, Comedy", and an empty genre array gives
                       // an empty string.
                       for (int m = 0; m < jsonArray5.length(); m++) {

                           JSONObject object2 = jsonArray5.getJSONObject(m);

                           String dataName = object2.getString("name");
                           listnew.add(dataName);
                       }
                       String code_present = "";
                       for (int s = 0; s < listnew.size(); s++){
                           if (s == listnew.size() - 1){
                               code_present += listnew.get(s);
                           }else {
                               code_present += listnew.get(s) + ", ";
                           }
                       }

                       txtgenre.setText(code_present);


               /*====================*
                *      GAMBAR
                *====================*/
                       Glide.with(getApplicationContext()).load(cover).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imagebackground);
                       // Records the post's title and image in arraySinglePosts. The other two
                       // fields are null.
                       ArraySinglePost singlePost = new ArraySinglePost(title1, img, null, null);
                       arraySinglePosts.add(singlePost);


                       Txtstatus.setText(status_manga);
                       scoreTxt.setText(score);
                       txttype.setText(type);

                       // Sets a flag image for three exact, case-sensitive type values. Any other
                       // type leaves imgtipe unchanged.
                       if (type.equals("Manhua")){
                           Glide.with(getApplicationContext()).load(R.drawable.ic_emojione_flag_for_manhua).into(imgtipe);
                       }
                       if (type.equals("Manga")){
                           Glide.with(getApplicationContext()).load(R.drawable.ic_emojione_flag_for_japan).into(imgtipe);
                       }
                       if (type.equals("Manhwa")){
                           Glide.with(getApplicationContext()).load(R.drawable.ic_emojione_flag_for_south_korea).into(imgtipe);
                       }
                       txtauthor.setText(author);

                   }



                    // Reached for every status value, including the two dialog branches, which
                    // leave the list empty. finished is set only here, so onResume never calls
                    // notify before an adapter exists.
                    adapter = new ChapterListAdapter(arrayChapterLists, SinglePost.this);
                    recyclerView.setAdapter(adapter);
                    // Closes the favourites handler opened in onCreate.
                    databaseHandler.close();

                    finished = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                }
                // This also runs after a JSONException, so the spinner is hidden whenever a
                // response arrives. The error listener hides it too.
                dialog.hide();
                // After the first response, including one that failed to parse, the reading-mode
                // popup appears as long as modebacalaunching has never been set true. Choosing a
                // mode sets it, so later loads skip this.
                final SharedPreferences sharedPreferences = getSharedPreferences("modebacalaunching", MODE_PRIVATE);
                final boolean mode = sharedPreferences.getBoolean("status",false);
                if (mode == false){
                    // Anchored to the content root view of the window.
                    onButtonShowPopupWindowClick(getWindow().getDecorView().findViewById(android.R.id.content));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = null;
                // Order matters here. Volley's NoConnectionError is a subclass of NetworkError, so
                // it is excluded from this branch to reach its own branch further down. An error
                // type not listed leaves message null.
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

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // On failure the page keeps only the intent's title and cover; the refresh button
                // recreates the activity to try again.
                dialog.hide();
            }
        });
        // A new queue is built for each load and stopped as soon as its single request finishes,
        // so its dispatcher threads do not keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(request);

    }

    @Override
    public void onBackPressed() {
        // A slide-down animation replaces the default exit. The toolbar's back item also routes
        // here through onOptionsItemSelected.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is assigned only in the response handler, hence the guard. Notifying rebinds the
        // visible chapter rows after the user returns from another screen.
        if (finished) {
            adapter.notifyDataSetChanged();
        }
        // Repeats the history lookup from loadData so that a chapter read elsewhere becomes the
        // card's target on return. With no row, the existing listener is left in place.
        databaseHandler_history = new DatabaseHandler(getApplicationContext());
        final SQLiteDatabase db_history = databaseHandler_history.getReadableDatabase();

        String query_history = "SELECT * FROM history WHERE title = '"+finalTitle+"'";

        cursor_history = db_history.rawQuery(query_history,null);

        if (cursor_history.moveToFirst()) {
            if (cursor_history.getString(cursor_history.getColumnIndexOrThrow("title")) != null) {
                txt_readnow.setText("Lanjutkan Baca");
                final String title_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("title"));
                final String image_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("image"));
                final String url_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("url"));
                final String type_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("type"));
                final String chapter_history = cursor_history.getString(cursor_history.getColumnIndexOrThrow("chapter"));

                // This listener resumes the stored chapter using the same reader choice as in
                // loadData, without passing limit_ads.
                card_readnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        SharedPreferences sharedPreferences = getSharedPreferences("modepreview", MODE_PRIVATE);
                        boolean preview = sharedPreferences.getBoolean("status",false);
                        if (preview == false){
                            SharedPreferences sharedPreferences_scroll = getSharedPreferences("modebacascroll", MODE_PRIVATE);
                            boolean mode = sharedPreferences_scroll.getBoolean("status",false);
                            if (mode == false){
                                intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                            }else {
                                intent = new Intent(SinglePost.this, ResultChapterId.class);
                            }
                        }else {
                            intent = new Intent(SinglePost.this, ImageDisplay.class);
                        }
                        intent.putExtra("urlchapter",url_history);
                        intent.putExtra("image",image_history);
                        intent.putExtra("title",title_history);
                        intent.putExtra("chapter",chapter_history);

                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        startActivity(intent);
                    }
                });
                // Closed only when a row was found, after its values have been copied for the
                // listener.
                cursor_history.close();
                databaseHandler_history.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back item goes through onBackPressed so the slide-down animation plays.
        switch (item.getItemId()) {
            case R.id.backbutton:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void init_set(){
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerkomentar.setLayoutManager(layoutManager2);
    }

    @Override
    protected void onDestroy() {
        IronSource.destroyBanner(banner);
        super.onDestroy();
    }

    String finalTitle;

///////////////MODE BACA STANDAR ////////////
    public void onButtonShowPopupWindowClick(View view) {

        // Full-screen popup for picking the default reader. Tapping scroll writes
        // modebacascroll=true, and tapping slide writes false. Both set modebacalaunching=true so
        // loadData stops showing the popup, then dismiss it and recreate the activity.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_modebaca, null);

        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // shown.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        TextView scrollmode = popupView.findViewById(R.id.modescroll);
        scrollmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("status", true);
                // apply updates the in-memory preferences at once, so the recreated activity reads
                // the new values even before the disk write finishes.
                editor.apply();

                Context context2 = getApplicationContext();
                SharedPreferences sharedPreferences2 = context2.getSharedPreferences("modebacalaunching", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putBoolean("status", true);
                editor2.apply();
                popupWindow.dismiss();
                // Recreating runs onCreate and loadData again. Because modebacalaunching is now
                // true, the popup does not come back.
                SinglePost.this.recreate();
            }
        });
        TextView slidemode = popupView.findViewById(R.id.modeslide);
        slidemode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("status", false);
                editor.apply();

                Context context2 = getApplicationContext();
                SharedPreferences sharedPreferences2 = context2.getSharedPreferences("modebacalaunching", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putBoolean("status", true);
                editor2.apply();
                popupWindow.dismiss();
                SinglePost.this.recreate();
            }
        });

        // Shown centred over the anchor's window with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


    }


    /**
     * Inflates the same mode layout as onButtonShowPopupWindowClick but attaches no click
     * handlers, and anchors the popup on its own inflated view.
     */
    public void showPopup(View v){
        Context c = getApplicationContext();
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        View popupView = layoutInflater.inflate(R.layout.popup_modebaca, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(popupView, 0, 0);
    }
}
