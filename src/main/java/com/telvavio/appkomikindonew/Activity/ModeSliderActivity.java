/*
 * Shows one comic chapter as a swipeable pager of web-view pages, one image per page, with a
 * horizontal strip of indicator items kept in step with the pager. onCreate reads the "urlchapter"
 * and "title" extras and starts loadData, which fetches chapter JSON with Volley, replaces
 * allImages, rebuilds both adapters, wires the prev/next buttons and refreshes this title's
 * history row. Prev/next taps go through load_next_prev, which records the URL and then either
 * reloads this activity in place or hands off to ImageDisplay, depending on the "modepreview"
 * preference. For non-pro users a "limit_ads" counter in shared preferences counts down per
 * navigation and, at zero, may start an interstitial whose close resets it.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.tester.imageIndicatorListener;
import com.telvavio.appkomikindonew.tester.pictureFacer;
import com.telvavio.appkomikindonew.tester.recyclerViewPagerImageIndicator;
import com.telvavio.appkomikindonew.utils.Config;
import com.telvavio.appkomikindonew.utils.GeneralFunction;
import com.telvavio.appkomikindonew.utils.NestedWebView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements imageIndicatorListener so the indicator adapter, which gets this activity as its
 * listener, can report a tapped item through onImageIndicatorClicked. allImages and
 * previousSelected are shared by the pager callback, the indicator callback and loadData.
 */
public class ModeSliderActivity extends AppCompatActivity implements imageIndicatorListener   {
    /**
     * Page index each rebuild selects and scrolls to. Nothing here reassigns it, so every load of
     * a chapter starts on page 0.
     */
    private int position = 0;
    /**
     * Index in allImages of the entry currently marked selected, or -1 before the first load. The
     * page and indicator handlers clear this entry before they mark a new one.
     */
    private int previousSelected = (-1);
    private Context animeContx;
    private int viewVisibilityController;
    private int viewVisibilitylooper;
    private ViewPager imagePager;
    /**
     * Recreated by every loadData, so its count always reflects the list that was current when it
     * was set on the pager.
     */
    private ImagesPagerAdapter pagingImages;
    private RecyclerView indicatorRecycler;
    recyclerViewPagerImageIndicator indicatorAdapter;
    /**
     * Pages of the chapter now shown. loadData swaps in a whole new list rather than editing this
     * one, and each rebuild hands the new list to a new indicator adapter.
     */
    ArrayList<pictureFacer> allImages;
    /**
     * Held as fields but opened and closed inside a single method each.
     */
    protected Cursor cursor,cursor_latesturlhistory;
    private DatabaseHandler databaseHandler;
    /**
     * next and prev hold neighbour chapter URLs from the latest response, or null when the key was
     * absent. URL_tester tracks the chapter currently shown. title1 is the "title" extra used for
     * history and comments.
     */
    String next,prev,title1,URL_tester;
    private TextView txt_chapter,txt_title;
    private LinearLayout lnr_prev,lnr_next,cardbottom;
    private ImageView imgback,imgcomment;
    private CircleImageView imgcircle;
    /**
     * The "limit" value from the latest response. It serves as the counter's default and as the
     * value the counter is reset to after an ad closes.
     */
    private int limit_ads;
    /**
     * Read once in onCreate. When it is true, prev/next skip the counter and the ads entirely.
     */
    boolean idPro;
    /**
     * From the latest response. Only 0 takes the interstitial path once the counter runs out.
     */
    int typeads;
    AppBarLayout appbar;
    /**
     * Builds the "currenttime" value stored in history, e.g. "yyyy-MM-dd HH:mm:ss" gives 19
     * characters, in ASCII digits whatever the device locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }
    private String placementId = "video";
    String titlefull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_slider);
        // A missing "pro_key" counts as false, so this user gets the ad counter.
        idPro = getSharedPreferences("pro", MODE_PRIVATE).getBoolean("pro_key", false);
        allImages=new ArrayList<>();
        databaseHandler = new DatabaseHandler(this);
        animeContx = ModeSliderActivity.this;
        viewVisibilityController = 0;
        viewVisibilitylooper=0;
        Intent intent=getIntent();
        // The launching intent must carry extras, since getExtras() returns null without them and
        // this line would then throw.
        final String urlchapter=intent.getExtras().getString("urlchapter");
        URL_tester=urlchapter;
        // Volley delivers the response on the main thread after onCreate has returned. So the
        // views looked up below are already assigned when the response handler touches them.
        loadData(urlchapter);
        imagePager = findViewById(R.id.imagePager);
        appbar=findViewById(R.id.appbar);
        // Keeps up to three pages on each side alive. As many as seven web views can exist at
        // once, and they are not reloaded when the user swipes between nearby pages.
        imagePager.setOffscreenPageLimit(3);
        imagePager.setCurrentItem(position);
        cardbottom=findViewById(R.id.cardbottom);
        imgcomment=findViewById(R.id.imgcomment);
        // The same chapter as a grid of its pages.
        findViewById(R.id.imggrid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ModeSliderActivity.this, ViewKomikActivity.class)
                        .putExtra("urlchapter", URL_tester).putExtra("title", title1));
            }
        });
        lnr_prev=findViewById(R.id.lnr_prev);
        lnr_next=findViewById(R.id.lnr_next);
        imgback=findViewById(R.id.imgback);
        imgcircle=findViewById(R.id.imgcircle);
        txt_title=findViewById(R.id.title);
        txt_chapter=findViewById(R.id.txt_chapter);
        String title=intent.getExtras().getString("title");
        title1=title;
        txt_title.setText(title);
        indicatorRecycler = findViewById(R.id.indicatorRecycler);
        indicatorRecycler.hasFixedSize();
        // A GridLayoutManager with one span in horizontal orientation lays the indicator items out
        // in a single scrollable row.
        indicatorRecycler.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Keeps the indicator strip in step with swipes. Each selected page is marked in
        // allImages, redrawn, and scrolled into view in the strip.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 2 to page 3 clears item 2, marks item 3, and scrolls
                // the strip to 3. With -1 there is no earlier mark to clear. loadData resets this
                // index after each rebuild, so it never points into an older, longer list.
                if (previousSelected != (-1)) {
                    allImages.get(previousSelected).setSelected(false);
                    previousSelected = position;
                    allImages.get(position).setSelected(true);
                    if (indicatorAdapter != null) {
                        indicatorAdapter.notifyDataSetChanged();
                    }
                    indicatorRecycler.scrollToPosition(position);
                } else {
                    previousSelected = position;
                    allImages.get(position).setSelected(true);
                    if (indicatorAdapter != null) {
                        indicatorAdapter.notifyDataSetChanged();
                    }
                    indicatorRecycler.scrollToPosition(position);
                }

            }
        });

        // Returning false leaves the event unconsumed, so the RecyclerView's own scrolling and
        // item clicks still work.
        indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * The page of one image.
     */
    public static String pageHtml(String imagePath) {
        // The path is HTML-escaped before it goes into the src attribute. For example,
        // "a.jpg?x=1&y=2" is written with "&amp;", which the parser turns back into "&", and a
        // quote in the path cannot close the attribute. The no-referrer meta tag makes the image
        // request go out without a Referer header. The image is wrapped in an anchor so that a tap
        // reaches shouldOverrideUrlLoading in the pager adapter.
        return "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
                "<head profile='http://gmpg.org/xfn/11'>\n" +
                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n"+"" +
                "<meta name='referrer' content='no-referrer' /><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                "<meta name='mobile-web-app-capable' content='yes'>\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0'>\n" +
                "<meta name='robots' content='noodp'></head>\n" +
                "<body style='background-color: black;'>\n" +
                "<style>\n" +
                ".chapter-image {\n" +
                "    position: relative;\n" +
                "    margin-bottom: 30px;\n" +
                "}\n" +
                ".imgch {\n" +
                "    max-width: 100%;\n" +
                "    margin: 0 auto;\n" +
                "    display: block;\n" +
                "}\n" +
                ".chapter-content img {\n" +
                "    max-width: 100%;\n" +
                "    margin: 0 auto;\n" +
                "    display: block;\n" +
                "        height: auto;\n" +
                "}\n" +
                ".not-active {\n" +
                "  \n" +
                "  cursor: default;\n" +
                "  text-decoration: none;\n" +
                "  color: black;\n" +
                "}\n" +
                "</style>\n" +
                "<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
                "<a href='https://google.com/' class=\"not-active\"><div id='chimg'><img src='"
                +TextUtils.htmlEncode(imagePath)+"'></div></a></div></div>\n" +
                "</body>\n" +
                "</html>";
    }

    /**
     * Builds one page per entry of allImages. Each page is a freshly inflated layout whose
     * NestedWebView renders pageHtml for that entry. The page view itself serves as the key object
     * the ViewPager tracks.
     */
    private class ImagesPagerAdapter extends PagerAdapter {


        /**
         * Overwritten on every instantiateItem, so it only refers to the most recently built page.
         * Each page keeps its own web view inside its layout.
         */
        private NestedWebView manga;

        @Override
        public int getCount() {
            // Reads the field at call time. loadData replaces the list before it creates and sets
            // a new adapter, so the count matches the chapter on screen.
            return allImages.size();
        }


        @Override
        public Object instantiateItem(ViewGroup containerCollection, int _position) {


            LayoutInflater inflaterService = (LayoutInflater) containerCollection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. The layout is attached to the container explicitly
            // further down.
            View layout = inflaterService.inflate(R.layout.picture_browser_pager, null);

            manga = layout.findViewById(R.id.webView);
            pictureFacer facer = allImages.get(_position);
            // Settings are applied to each web view separately, because every page inflates its
            // own.
            manga.getSettings().setJavaScriptEnabled(true);
            // Pinch zoom stays available while the on-screen zoom buttons are hidden by the next
            // settings.
            manga.getSettings().setBuiltInZoomControls(true);
            manga.getSettings().setDomStorageEnabled(true);
            manga.getSettings().setDisplayZoomControls(false);

            manga.setWebChromeClient(new WebChromeClient());
            manga.setFocusable(false);
            manga.setClickable(false);
            String iframe = pageHtml(String.valueOf(facer.getPicturePath()));

            // With a null base URL the page has no origin of its own, so the img src is used
            // exactly as the response gave it.
            manga.loadDataWithBaseURL(null, iframe, "text/html", "UTF-8", null);
            // a tap on the image follows the link, which toggles the bars instead of navigating
            manga.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The strip's visibility alone decides the new state. The app bar, strip and
                    // bottom card are always shown or hidden together.
                    if (indicatorRecycler.getVisibility() == View.GONE) {
                        indicatorRecycler.setVisibility(View.VISIBLE);
                        cardbottom.setVisibility(View.VISIBLE);
                        appbar.setVisibility(View.VISIBLE);
                    } else {
                        appbar.setVisibility(View.GONE);
                        indicatorRecycler.setVisibility(View.GONE);
                        cardbottom.setVisibility(View.GONE);
                    }
                    // Returning true stops the web view from following the link, so the page keeps
                    // showing the image.
                    return true;
                }
            });
           ((ViewPager) containerCollection).addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == ((View) object);
        }


    }
    /**
     * Fetches chapter JSON from urlchapter and rebuilds the pager and indicator from it. This runs
     * at start and again for every prev/next in this activity. Each call creates its own
     * RequestQueue, stopped once its request finishes.
     */
    private void loadData(final String urlchapter){
        // The response body is parsed as one JSON object, and its "status" decides which branch
        // runs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlchapter,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getInt throws when "status" is missing or not numeric. That sends
                            // the whole response to the catch below.
                            final int status = obj.getInt("status");
                            // Both special statuses show a dialog that cannot be dismissed by
                            // tapping outside. With 503 the button finishes only this activity;
                            // with 22 it calls finishAffinity, which also finishes the activities
                            // below it in the task. In both cases allImages is left unchanged and
                            // the pager is still rebuilt afterwards.
                            if (status == 503)
                            {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ModeSliderActivity.this,R.style.MyAlertDialogStyle);
                                dlgAlert.setCancelable(false);
                                dlgAlert.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                                dlgAlert.setPositiveButton("Tutup Aplikasi",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });

                                dlgAlert.create().show();
                            }
                            else if(status == 22)
                            {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ModeSliderActivity.this,R.style.MyAlertDialogStyle);
                                dlgAlert.setCancelable(false);
                                dlgAlert.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                                dlgAlert.setPositiveButton("Tutup Aplikasi",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishAffinity();
                                            }
                                        });
                                dlgAlert.create().show();
                            }
                            else
                                {
                                // Any missing key in this branch throws JSONException. The catch
                                // below logs it and shows a parsing message, and the pager is still
                                // rebuilt with whatever allImages holds at that point.
                                final String thumb = obj.getString("thumb");
                                final String chapterr = obj.getString("chapter");
                                limit_ads = obj.getInt("limit");
                                final int version = obj.getInt("version");

                                titlefull=obj.getString("title");
                                //check versi apk
                                if(version > 31)
                                {
                                    GeneralFunction gf = new GeneralFunction();
                                    gf.checkversion(ModeSliderActivity.this);
                                }

                                ArrayList<pictureFacer> data = new ArrayList<>();
                                JSONArray jsonArray = obj.getJSONArray("image");
                                // Each array element becomes its text form through toString. Name
                                // and size are left as empty strings.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String path = jsonArray.get(i).toString();
                                    pictureFacer p = new pictureFacer();
                                    p.setPicturName("");
                                    p.setPicturePath(path);
                                    p.setPictureSize("");
                                    data.add(p);
                                }
                                // The list is swapped in only after the array has been read in
                                // full. If the "image" key is missing, the previous chapter's
                                // pages stay in place.
                                allImages=data;

                                // Cleared first so a chapter with no neighbour cannot keep the URL
                                // of an earlier one. INVISIBLE hides a button but keeps its space,
                                // so the layout does not shift. An invisible view also receives no
                                // taps.
                                next = null;
                                prev = null;
                                typeads=obj.getInt("typeads");
                                txt_chapter.setText("Chapter " +chapterr);
                                lnr_next.setVisibility(View.INVISIBLE);
                                lnr_prev.setVisibility(View.INVISIBLE);
                                if (obj.has("next")) {
                                    next = obj.getString("next");
                                    lnr_next.setVisibility(View.VISIBLE);

                                }
                                if (obj.has("prev")) {
                                    prev = obj.getString("prev");
                                    lnr_prev.setVisibility(View.VISIBLE);

                                }
                                // Read fresh on every load and captured by the click handlers.
                                // When no value has been stored yet, the default is limit_ads.
                                // Example with limit 3 and nothing stored: successive taps write
                                // 2, 1 and 0, and the fourth tap sees 0 and takes the ad branch.
                                // The counter goes back to 3 only when an interstitial is closed.
                                final int count = getSharedPreferences("limit_ads", MODE_PRIVATE).getInt("count", limit_ads);
                                final String chapter = obj.getString("chapter");
                                // Opens the comment screen, titled with the comic title plus this
                                // response's chapter number.
                                imgcomment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(), ActivityComment.class);
                                        intent.putExtra("title", title1 + " Chapter " + chapter);
                                        startActivity(intent);
                                    }
                                });
                                lnr_prev.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Pro users go straight to load_next_prev, with no counter
                                        // update and no ad.
                                        if(!idPro)
                                        {

                                            // Only a positive counter is decremented. The new
                                            // value is written with apply, so it is saved in the
                                            // background before the next chapter starts loading.
                                            if (count > 0)
                                            {
                                                SharedPreferences.Editor edit = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                                edit.putInt("count", count - 1);
                                                edit.apply();
                                                load_next_prev(prev);
                                            }
                                            else
                                                {
                                                // The ad path runs only for typeads 0; other types
                                                // load the chapter with no ad. Navigation does not
                                                // wait for the ad: the interstitial is shown
                                                // whenever it finishes loading.
                                                if (typeads==0)
                                                {
                                                    // The listener is registered through the SDK's
                                                    // static setter, so it is not tied to this button.
                                                    // Each ad-branch tap registers a fresh one.
                                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                                        @Override
                                                        public void onInterstitialAdReady() {
                                                            // Shows the interstitial as soon as it has loaded,
                                                            // using the placement named in Config.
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
                                                            // limit_ads is read when the ad closes. By then
                                                            // load_next_prev may already have loaded the next
                                                            // chapter and replaced it with that chapter's limit.
                                                            SharedPreferences.Editor edit = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                                            edit.putInt("count", limit_ads);
                                                            edit.apply();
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
                                                    load_next_prev(prev);
                                                }
                                                else
                                                {
                                                    load_next_prev(prev);
                                                } 
                                            }
                                        }
                                        else
                                        {
                                            load_next_prev(prev);
                                        }


                                    }
                                });
                                // Same counter and ad rules as the prev button, but navigates to
                                // next.
                                lnr_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(!idPro)
                                        {
                                            if (count > 0)
                                            {
                                                SharedPreferences.Editor edit = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                                edit.putInt("count", count - 1);
                                                edit.apply();
                                                load_next_prev(next);
                                                // Logs the value just written to the counter.
                                                Log.d("iklan", "conn" + (count - 1));
                                            }
                                            else
                                                {
                                                // As in the prev handler, only typeads 0 loads an
                                                // interstitial. Navigation starts straight away
                                                // either way.
                                                if (typeads==0)
                                                {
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
                                                            SharedPreferences.Editor edit = getSharedPreferences("limit_ads", MODE_PRIVATE).edit();
                                                            edit.putInt("count", limit_ads);
                                                            edit.apply();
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
                                                    load_next_prev(next);
                                                }
                                                else
                                                {
                                                    load_next_prev(next);
                                                }

                                            }

                                        }
                                        else
                                            {
                                            load_next_prev(next);
                                            }


                                    }
                                });
                                imgcomment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), ActivityComment.class);
                                        intent.putExtra("title", title1 + " Chapter " + chapter);
                                        startActivity(intent);
                                    }
                                });
                                // Loads the response thumbnail into the circular avatar.
                                // DiskCacheStrategy.RESOURCE caches only the decoded,
                                // circle-cropped image, not the original download.
                                Glide.with(getApplicationContext())
                                        .load(thumb)
                                        .apply(new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        )
                                        .circleCrop()
                                        .into(imgcircle);
                                // The history row is only updated, never inserted, here. A title
                                // with no row in history stays absent after reading.
                                SQLiteDatabase db1 = databaseHandler.getWritableDatabase();
                                cursor = db1.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title1)});
                                if (cursor.moveToFirst()) {
                                    String title1Dbase = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                                    if(title1Dbase !=null)
                                    {
                                        // Stores this chapter's number, its URL and the current
                                        // timestamp against the title passed in the intent.
                                        db1.execSQL("UPDATE  history SET chapter = ?, url = ?, currenttime = ? WHERE title = ?",
                                                new Object[]{chapter, String.valueOf(urlchapter), getDateTime(), String.valueOf(title1)});
                                    }
                                }
                                cursor.close();
                                // Closes the helper after each load. The next getWritableDatabase
                                // call reopens it, which load_next_prev relies on.
                                databaseHandler.close();
                                // Read last, so a response without "image2" has already had its
                                // pages, buttons and history written before the exception reaches
                                // the catch.
                                String content = obj.getString("image2");

                            }
                    } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after a normal response, a special-status dialog, or a
                        // JSONException alike. The pager and strip are therefore rebuilt from
                        // whatever allImages holds.
                        Log.d("URLTEST",""+allImages.size());
                        pagingImages = new ImagesPagerAdapter();
                        imagePager.setAdapter(pagingImages);
                        // The guard covers an empty list, such as when the very first response
                        // fails to parse.
                        if (!allImages.isEmpty()) {
                            allImages.get(position).setSelected(true);
                        }
                        // Resets the shared index to the page about to be shown, so the next swipe
                        // or indicator tap clears the right entry.
                        previousSelected = position;
                        // This activity is passed both as context and as the listener that
                        // receives indicator taps.
                        indicatorAdapter = new recyclerViewPagerImageIndicator(allImages, ModeSliderActivity.this, ModeSliderActivity.this);
                        indicatorRecycler.setAdapter(indicatorAdapter);
                        indicatorAdapter.notifyDataSetChanged();
                        indicatorRecycler.scrollToPosition(position);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // In Volley, NoConnectionError is a subclass of NetworkError. It is
                        // excluded here so it can get its own message below, which is why the
                        // order of these checks matters.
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
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

                    }
                }
        );
        // Each call makes its own queue. The finished listener runs after success, error or
        // cancellation and stops the queue so its worker threads end.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onImageIndicatorClicked(int ImagePosition) {
        // Clears only the old mark. The tapped item is marked by onPageSelected when
        // setCurrentItem moves the pager to a different page.
        if (previousSelected != -1) {
            allImages.get(previousSelected).setSelected(false);
            previousSelected = ImagePosition;
            // The strip's adapter is the indicatorAdapter set by the latest loadData.
            indicatorRecycler.getAdapter().notifyDataSetChanged();
        } else {
            previousSelected = ImagePosition;
        }
        imagePager.setCurrentItem(ImagePosition);
    }
    /**
     * Records the URL in latesturlhistory once, inserting only when no row has it, so this method
     * never writes duplicates. It then either reloads this screen or hands off to ImageDisplay,
     * based on the "modepreview" status.
     */
    public void load_next_prev(String url)
    {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        cursor_latesturlhistory = db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        if (cursor_latesturlhistory.moveToFirst()) {
            String urlDbase = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
        } else {
            String sql_insert = "insert into latesturlhistory(url) values(?)";
            db.execSQL(sql_insert, new Object[]{String.valueOf(url)});
        }
        cursor_latesturlhistory.close();
        // Closes the helper before loadData runs. loadData then reopens it for its own history
        // update.
        databaseHandler.close();

        SharedPreferences sharedPreferences = getSharedPreferences("modepreview", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("status", false);
        // A missing "status" counts as false and keeps the reader in this pager view.
        if(status==false)
        {
            // Updated before the load so the grid button opens the chapter now being fetched.
            URL_tester=url;
            loadData(url);
        }
        else
            {
                // Passes the same extras this activity reads in onCreate, so ImageDisplay gets
                // both the URL and the title.
                Intent intent = new Intent(ModeSliderActivity.this, ImageDisplay.class);
                intent.putExtra("urlchapter", url);
                intent.putExtra("title", title1);
                startActivity(intent);
                // Finishing this activity means Back from ImageDisplay does not return to the old
                // chapter here.
                finish();
            }

    }
}
