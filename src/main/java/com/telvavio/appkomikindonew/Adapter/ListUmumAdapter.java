/*
 * Binds a list of comic entries to cards that show a cover, title, chapter, time, score, views,
 * status and a flag image picked by the entry's type. Each bind reads one ArrayKomikLatest from
 * the list given to the constructor; the adapter keeps that list by reference, so caller changes
 * show after the adapter is notified. Tapping the chapter text records the title and chapter in
 * the local history tables, then opens one of three reader screens chosen from two saved
 * preferences. Tapping the card opens the title's detail screen. The stored Context serves Glide,
 * the database helper, preferences and startActivity.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.Array.ArrayKomikLatest;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.tester.ImageDisplay;

import java.util.List;

public class ListUmumAdapter extends RecyclerView.Adapter<ListUmumAdapter.ViewHolder> {

    /**
     * Must be an Activity for card taps to work, since that listener casts it to call
     * overridePendingTransition.
     */
    Context context;
    List<ArrayKomikLatest> dataAdapters;

    public ListUmumAdapter(List<ArrayKomikLatest> getDataAdapter, Context context)
    {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_umum, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, int position) {

        // position indexes dataAdapters directly, so the list must still hold as many items as
        // getItemCount last reported.
        final ArrayKomikLatest listItem = dataAdapters.get(position);

        final String type = listItem.getType();

        Viewholder.txttype.setText(type);
        final ImageView img_icon = Viewholder.img_icon;
        // The type is matched exactly and case-sensitively against "Manhua", "Manga" and "Manhwa".
        // Any other value leaves img_icon cleared.
        Glide.with(context).clear(img_icon);
        // getType must be non-null here, since equals is called on it.
        if (type.equals("Manhua")) {
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_manhua)
                    .into(img_icon);
        }
        if (type.equals("Manga")) {
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_japan)
                    .into(img_icon);
        }
        if (type.equals("Manhwa")) {
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_south_korea)
                    .into(img_icon);
        }

        Viewholder.ImageTitleTextView.setText(listItem.getTitle());
        Viewholder.Txtchapter.setText(listItem.getChapter());
        Viewholder.Txttime.setText(listItem.getTime());

        // The cover is center-cropped, then given 10-pixel rounded corners, and the transformed
        // result is cached on disk. The listener only swaps the spinner for the image on success;
        // on failure both views keep their visibility. Returning false in both callbacks lets
        // Glide go on with its own handling, so it still sets the drawable on the target.
        Glide.with(context)
                .load(listItem.getImageurl())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Viewholder.progressBar.setVisibility(View.GONE);
                        Viewholder.VollyImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(Viewholder.VollyImageView);

        //on item click for singlepost
        final String linksingle = listItem.getLinksingle();
        // These values are read once at bind time and captured by the click listeners below.
        final String url = listItem.getUrl_chapter();
        final String title_txt = listItem.getTitle();
        final String getImg = listItem.getImageurl();
        final String chapter_txt = listItem.getChapter();
        final String getType = listItem.getType();
        // A tap runs in order: update the title history, record the chapter url, close cursors and
        // helper, then pick and start the reader screen.
        Viewholder.Txtchapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new helper is built on each tap and closed at the end of the same tap.
                DatabaseHandler databaseHandler = new DatabaseHandler(context);

                // SQLOPERATION
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                // History holds one row per title. If a row with this title exists, its chapter
                // and url are overwritten; otherwise a row is inserted that also stores type and
                // image. Example: reading chapter 5 and then chapter 6 of one title leaves a
                // single row pointing at chapter 6.
                Cursor checkhistory = db.rawQuery("SELECT * FROM history WHERE title = ?",
                        new String[]{String.valueOf(title_txt)});

                if (checkhistory.moveToFirst()) {

                    String urlhis = checkhistory.getString(checkhistory.getColumnIndex("title"));
                    if (urlhis != null) {
                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                new Object[]{chapter_txt, url, title_txt});
                    }
                } else {
                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                            new Object[]{title_txt, getType, url, getImg, chapter_txt});
                }

                //save url to SQLite DB
                SQLiteDatabase dbLatest = databaseHandler.getWritableDatabase();
                // latesturlhistory keeps each chapter url once: the url is inserted only when no
                // row already has it, and an existing match changes nothing.
                Cursor checkpopularurl = dbLatest.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?",
                        new String[]{String.valueOf(url)});
                if (checkpopularurl.moveToFirst()) {
                    String token_urlpopular = checkpopularurl.getString(checkpopularurl.getColumnIndex("url"));
                } else {
                    dbLatest.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                }
                // Both cursors are closed before the helper is closed.
                checkpopularurl.close();

                checkhistory.close();
                databaseHandler.close();

                // If modepreview's status is true, ImageDisplay opens whatever the scroll setting
                // is. Otherwise modebacascroll's status picks the screen: false gives
                // ModeSliderActivity and true gives ResultChapterId. Both default to false, so
                // with nothing saved the slider screen opens.
                SharedPreferences sharedPreferencesimage = context.getSharedPreferences("modepreview", Context.MODE_PRIVATE);
                boolean statusimage = sharedPreferencesimage.getBoolean("status", false);

                Intent intent;

                if (statusimage) {

                    intent = new Intent(context, ImageDisplay.class);

                } else {

                    // scroll reading mode
                    SharedPreferences sharedPreferences = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                    boolean status = sharedPreferences.getBoolean("status", false);

                    if (!status) {
                        intent = new Intent(context, ModeSliderActivity.class);
                    } else {
                        intent = new Intent(context, ResultChapterId.class);
                    }

                }

                // Each of the three reader screens gets the same four extras.
                intent.putExtra("urlchapter", url);
                intent.putExtra("title", title_txt);
                intent.putExtra("image", getImg);
                intent.putExtra("chapter", listItem.getChapter());

                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Here we will set movement of page
        Viewholder.cardparent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The detail screen gets the single-post link, the cover url and the title. The
                // transition call that follows casts context to Activity.
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", linksingle);
                intent.putExtra("urlimage", listItem.getImageurl());
                intent.putExtra("title", listItem.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // transition page
                ((Activity)context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });


        // These four values are shown exactly as the item holds them, with no formatting.
        Viewholder.txtscore.setText(listItem.getScore());
        Viewholder.txttotalview.setText(listItem.getViews());
        Viewholder.txttypecolor.setText(listItem.getColorized());
        Viewholder.txt_status.setText(listItem.getStatus());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return dataAdapters.size();
    }

    /**
     * Looks up every row view once by id so that binds reuse them; the final fields are fixed at
     * construction.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ImageTitleTextView;
        public TextView Txtchapter;
        public final ImageView VollyImageView;
        public final ImageView img_icon;
        public TextView txttype;
        public TextView Txttime;
        private CardView cardparent;
        private ProgressBar progressBar;
        public TextView txtscore;
        public TextView txttotalview;
        public TextView txttypecolor;
        public TextView txt_status;
        public final ImageView img_status;

        public ViewHolder(View itemView) {

            super(itemView);

            txttype = itemView.findViewById(R.id.type);
            img_icon = itemView.findViewById(R.id.img_icon);
            ImageTitleTextView = itemView.findViewById(R.id.name);
            Txtchapter = itemView.findViewById(R.id.chapter);
            VollyImageView = itemView.findViewById(R.id.imagepage);
            Txttime = itemView.findViewById(R.id.time);
            progressBar = itemView.findViewById(R.id.progressBar);
            cardparent = itemView.findViewById(R.id.cardparent);
            txtscore = itemView.findViewById(R.id.score);
            txttotalview = itemView.findViewById(R.id.totalview);
            txttypecolor = itemView.findViewById(R.id.typecolor);
            txt_status = itemView.findViewById(R.id.status);
            img_status = itemView.findViewById(R.id.img_status);

        }
    }
}
