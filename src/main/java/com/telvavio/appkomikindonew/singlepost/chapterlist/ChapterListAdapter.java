/*
 * Binds chapter records to RecyclerView rows, each showing "Chapter N", a read or re-read badge
 * and a download button. A row tap chooses the reader activity from the "modepreview" and
 * "modebacascroll" preferences. For non-pro users it then spends one free open from the "count"
 * value in the "limit_ads" preferences; when that value is zero, it starts an interstitial for the
 * row's ad network before opening. Opening goes through openChapter, which writes the history and
 * latesturlhistory tables; each bind queries latesturlhistory to style rows already read.
 */
package com.telvavio.appkomikindonew.singlepost.chapterlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.utils.Config;

import java.util.ArrayList;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ArrayChapterListViewHolder> {
    Context context;
    /**
     * Rows currently shown; setFilter replaces it, and getItemCount and onBindViewHolder read it.
     */
    private ArrayList<ArrayChapterList> dataList;
    protected Cursor cursor_latesturlhistory;
    private DatabaseHandler databaseHandler;
    /**
     * Refers to the same list as dataList at construction; setFilter replaces dataList but leaves
     * this reference unchanged.
     */
    private ArrayList<ArrayChapterList> dataListcopy;
    /**
     * Value written back into the "count" preference when an AppLovin ad is received or an
     * IronSource ad is closed, so the free opens start again from this number.
     */
    private int limit_ads;
    /**
     * Last AppLovin ad received, kept so the listener can pass it to showAndRender.
     */
    private AppLovinAd loadedAd;
    private String placementId = "video";

    /**
     * Caches each row's views once per inflated layout, so binding a recycled row does not look
     * them up again.
     */
    public class ArrayChapterListViewHolder extends RecyclerView.ViewHolder {
        private CardView cardview;
        private ImageButton download;
        private LinearLayout framebaca;
        private TextView terakhir_dibaca;
        private TextView txtNama;
        private TextView txtbaca;

        public ArrayChapterListViewHolder(View itemView) {
            super(itemView);
            this.txtNama = itemView.findViewById(R.id.txt_chapter);
            this.cardview = itemView.findViewById(R.id.cardview);
            this.terakhir_dibaca = itemView.findViewById(R.id.terakhir_dibaca);
            this.download = itemView.findViewById(R.id.download);
            this.framebaca = itemView.findViewById(R.id.framebaca);
            this.txtbaca = itemView.findViewById(R.id.txtbaca);
        }
    }

    /**
     * The new list is assigned before addAll, but both steps touch the same new list, so the
     * adapter ends up with a copy of the given items. Adding or removing items in the caller's
     * list afterwards leaves the rows unchanged. notifyDataSetChanged rebinds every row.
     */
    public void setFilter(ArrayList<ArrayChapterList> arrayChapterLists) {
        ArrayList<ArrayChapterList> arrayList = new ArrayList<>();
        this.dataList = arrayList;
        arrayList.addAll(arrayChapterLists);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it show after a
     * notify.
     */
    public ChapterListAdapter(ArrayList<ArrayChapterList> dataList, Context context) {
        this.dataList = dataList;
        this.dataListcopy = dataList;
        this.context = context;
    }

    @Override
    public ArrayChapterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chapter_manga, parent, false);
        return new ArrayChapterListViewHolder(view);
    }

    /**
     * Requests the next AppLovin interstitial and, once it is received, shows it through a new
     * interstitial view for this context.
     */
    public void DisplayApplovin() {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                // Receiving the ad resets the stored counter to limit_ads, the value the last row
                // click set, so the next limit_ads opens are free again.
                SharedPreferences.Editor editor_limit_ads = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                editor_limit_ads.putInt("count", limit_ads);
                editor_limit_ads.apply();
                // Shows the received ad at once through a new interstitial view built on this
                // context.
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context).showAndRender(loadedAd);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });


    }

    public void DisplayAdColony() {
    }

    @Override
    public void onBindViewHolder(ArrayChapterListViewHolder holder, int position) {

        // A true "pro_key" sends every click straight to openChapter, with no counter change and
        // no ad.
        SharedPreferences shared_pro = context.getSharedPreferences("pro", Context.MODE_PRIVATE);
        final boolean pro = shared_pro.getBoolean("pro_key", false);
        SharedPreferences shared_limit_ads = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);


        SharedPreferences shared_modepreview = context.getSharedPreferences("modepreview", Context.MODE_PRIVATE);
        final boolean mode_preview = shared_modepreview.getBoolean("status", false);

        SharedPreferences shared_bacascroll = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
        final boolean mode_bacascroll = shared_bacascroll.getBoolean("status", false);


        // Preview mode wins over scroll mode. Preview on gives ImageDisplay whatever the scroll
        // flag is; preview off with scroll on gives ResultChapterId; both off give
        // ModeSliderActivity.
        final Intent intent_read;
        if (mode_preview == false) {
            if (mode_bacascroll == false) {
                intent_read = new Intent(context, ModeSliderActivity.class);
            } else {
                intent_read = new Intent(context, ResultChapterId.class);
            }

        } else {
            intent_read = new Intent(context, ImageDisplay.class);
        }

        // Hidden on every bind, so a recycled view cannot carry a visible last-read label over
        // from another row.
        holder.terakhir_dibaca.setVisibility(View.GONE);
        final String chapter_txt = dataList.get(position).getChapter();

        // A chapter value of "12" is shown as "Chapter 12"; openChapter receives the bare "12".
        String chapter = "Chapter " + chapter_txt;

        holder.txtNama.setText(chapter);
        // Row values are captured as finals because the click listeners below read them after
        // onBindViewHolder returns.
        final String url = dataList.get(position).getUrl();
        final String get_img = dataList.get(position).getImg();
        final String get_type = dataList.get(position).getType();
        final String title_txt = dataList.get(position).getTitle();
        final String download = dataList.get(position).getDownload();

//iklan
        final int type_ads = dataList.get(position).getType_ads();
//      type_ads 0=>ironsource
//        1 =>adcolony
        //        2 =>applovin


        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download value is opened as a URI by whatever app handles ACTION_VIEW for
                // it.
                Intent intent_browser = new Intent(Intent.ACTION_VIEW);
                intent_browser.setData(Uri.parse(download));
                context.startActivity(intent_browser);
            }
        });

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // limit_ads is a single field shared by all rows; the click sets it from the clicked
                // row, so the click handlers and ad callbacks read that row's value.
                limit_ads = dataList.get(position).getLimit_ads();
                // When no count is stored yet, the clicked row's limit_ads is used, so a row with
                // limit 3 reads 3 on the first click.
                final int remain_count = shared_limit_ads.getInt("count", limit_ads);

                System.out.println("kontol "+remain_count);
     if(pro == false){

                // remain_count is read at each click. Each free open stores remain_count - 1.
                // Starting from 3, opens store 2, 1, then 0, and a click that reads 0 takes the ad
                // branch.
                if (remain_count > 0) {
                    SharedPreferences.Editor editor_limit_ads = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                    editor_limit_ads.putInt("count", remain_count - 1);
                    editor_limit_ads.apply();

                    openChapter(context, intent_read, title_txt, get_type, url, get_img, chapter_txt, limit_ads);
                } else {


                    // A type_ads outside 0 to 2 matches no branch, so such a click neither shows
                    // an ad nor opens the chapter.
                    Log.d("type ads", "type " + type_ads);
                    if (type_ads == 0) {
                        // IronSource keeps one global interstitial listener, so each ad-branch
                        // click replaces the one set before. The ad is shown as soon as loading
                        // reports it ready, using the Config placement.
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
                                // Closing the ad restores the free-open counter to the clicked
                                // row's limit_ads.
                                SharedPreferences.Editor editor_limit_ads = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                editor_limit_ads.putInt("count", limit_ads);
                                editor_limit_ads.apply();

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


                        // loadInterstitial returns before the ad is ready, so openChapter runs
                        // right away and the ad appears later through onInterstitialAdReady.
                        IronSource.loadInterstitial();


                        openChapter(context, intent_read, title_txt, get_type, url, get_img, chapter_txt, limit_ads);

                    } else if (type_ads == 1) {
                        DisplayAdColony();

                        openChapter(context, intent_read, title_txt, get_type, url, get_img, chapter_txt, limit_ads);
                    } else if (type_ads == 2) {
                        // DisplayApplovin only requests the ad, so the chapter opens without
                        // waiting for it.
                        DisplayApplovin();

                        openChapter(context, intent_read, title_txt, get_type, url, get_img, chapter_txt, limit_ads);
                    }


                }
            }else{

                openChapter(context, intent_read, title_txt, get_type, url, get_img, chapter_txt, limit_ads);

            }

            }
        });

        //untuk perseteruan warna latesturlhistory dengan url pada list chapter
        databaseHandler = new DatabaseHandler(context);
        // One query per bind checks whether this row's url has been opened before.
        SQLiteDatabase db_warna = databaseHandler.getWritableDatabase();
        cursor_latesturlhistory = db_warna.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        // Rows whose url is in latesturlhistory get the re-read frame and the "Baca Lagi" label;
        // the others, the layout's frame and "Baca".
        holder.framebaca.setBackgroundResource(R.drawable.frame_baca);
        holder.txtbaca.setText("Baca");
        if (cursor_latesturlhistory.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table has no url
            // column.
            String hasil = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
            if (hasil != null) {
                holder.framebaca.setBackgroundResource(R.drawable.frame_baca_lagi);
                holder.txtbaca.setText("Baca Lagi");
            }

        }
        // The cursor and handler are closed on each bind, because each bind creates a new
        // DatabaseHandler.
        cursor_latesturlhistory.close();
        databaseHandler.close();


    }

    /**
     * Moves the title's history row to this chapter, or adds one, opens the reader with the
     * chapter's extras, and marks the chapter's url as read. Each chapter click that opens its
     * chapter, with or without an ad, does it here; ListChapterAllAdapter's clicks too.
     */
    public static void openChapter(Context context, Intent intent_read, String title_txt, String get_type, String url, String get_img, String chapter_txt, int limit_ads) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        // History holds one row per title; this lookup decides between updating that row and
        // inserting a new one.
        Cursor cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
        if (cursor.moveToFirst()) {
            String hasil = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            if (hasil != null) {
                // Only chapter and url change, so the type and image stored when the title was
                // first opened stay as they were.
                db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                intent_read.putExtra("urlchapter", url);
                intent_read.putExtra("image", get_img);
                intent_read.putExtra("title", title_txt);
                intent_read.putExtra("chapter", chapter_txt);
                intent_read.putExtra("limit_ads", limit_ads);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the given context.
                intent_read.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast on the next line requires the context to be an Activity,
                // otherwise it throws ClassCastException. The transition is applied right
                // after startActivity so it affects this launch.
                context.startActivity(intent_read);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        } else {
            // A first open of this title stores its type and image along with the chapter and url.
            db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, get_type, url, get_img, chapter_txt});
            intent_read.putExtra("urlchapter", url);
            intent_read.putExtra("image", get_img);
            intent_read.putExtra("title", title_txt);
            intent_read.putExtra("chapter", chapter_txt);
            intent_read.putExtra("limit_ads", limit_ads);
            intent_read.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_read);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

        // Reuses the same handler, so the same database instance serves both tables before the
        // single close at the end.
        SQLiteDatabase db_latesturlhistory = databaseHandler.getWritableDatabase();
        // This code inserts a url into latesturlhistory only when the lookup finds
        // nothing, so each url appears there at most once. onBindViewHolder reads
        // this table to mark rows as read.
        Cursor cursor_latesturlhistory = db_latesturlhistory.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        if (cursor_latesturlhistory.moveToFirst()) {
            String hasil = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
        } else {
            db_latesturlhistory.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});

        }
        cursor_latesturlhistory.close();
        // Both cursors and the handler are closed only after both tables have been written.
        cursor.close();
        databaseHandler.close();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

}
