/*
 * Shows the reading history as cards with title, type, score, a rounded cover and a last-read
 * chapter line for each ArrayHistory entry. Tapping a card opens ResultChapterId with the entry's
 * url, image, title and chapter. A per-row overflow menu offers delete, which removes matching
 * rows from the history table through DatabaseHandler and then drops the entry from the in-memory
 * list. deleteall clears only the in-memory list, so the list and the database are kept in step
 * only by the delete path.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Array.ArrayHistory;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Used for Glide loads, intents, menu inflation and opening the database.
     */
    Context context;
    private List<ArrayHistory> dataList;

    public HistoryAdapter(List<ArrayHistory> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Captured by the listeners below, so taps on this holder act on the entry bound here.
        final ArrayHistory arrayListManga = dataList.get(position);
        holder.title.setText(arrayListManga.getTitle());
        holder.type.setText(arrayListManga.getType());
        Glide.with(context).load(arrayListManga.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.imageView);
        holder.score.setText(arrayListManga.getScore());
        final String url = arrayListManga.getUrl();
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , ResultChapterId.class);
                intent.putExtra("urlchapter",url);
                intent.putExtra("image", arrayListManga.getImage());
                intent.putExtra("title", arrayListManga.getTitle());
                intent.putExtra("chapter", arrayListManga.getChapter());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Appends the stored chapter to a fixed prefix; chapter "12" gives "Terakhir di baca Ch
        // 12".
        String chapter = "Terakhir di baca Ch "+dataList.get(position).getChapter();
        holder.chapter.setText(chapter);
        // The genre view is hidden on every history row.
        holder.genre.setVisibility(View.GONE);

        holder.menuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built afresh on each tap: menu_more is inflated into a new
                // MenuBuilder and anchored to the menu icon.
                MenuBuilder menuBuilder =new MenuBuilder(context);
                MenuInflater inflater = new MenuInflater(context);
                inflater.inflate(R.menu.menu_more, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, holder.menuimg);
                // Makes the popup show the menu items' icons.
                optionsMenu.setForceShowIcon(true);

                // Set Item Click Listener
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete: // Remove this entry from the history
                                // A writable database is opened for this delete and closed right
                                // after. The title goes in as a bind argument, so every history
                                // row with that exact title is deleted, not just one.
                                SQLiteDatabase database = new DatabaseHandler(context).getWritableDatabase();
                                database.execSQL("DELETE FROM history where title=?", new Object[]{arrayListManga.getTitle()});
                                database.close();
                                // Removes by the position captured at bind time, then rebinds all
                                // rows so their positions are recomputed.
                                dataList.remove(position);
                                notifyDataSetChanged();
                                return true;
                            default:
                                // Any other menu item is reported as not handled.
                                return false;
                        }
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                    }
                });

                // Display the menu
                optionsMenu.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView result;
        private TextView title;
        private ImageView imageView;
        private TextView type;
        private TextView score;
        private TextView chapter;
        private TextView genre;
        private ImageView menuimg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.cardview_result_list_manga);
            title = itemView.findViewById(R.id.list_manga_title);
            imageView = itemView.findViewById(R.id.list_manga_image);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            chapter = itemView.findViewById(R.id.chapter);
            genre = itemView.findViewById(R.id.genre);
            menuimg = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * Empties the adapter's list and refreshes the view without touching the database, and returns
     * the same now-empty list object.
     */
    public List<ArrayHistory> deleteall(){
        dataList.clear();
        notifyDataSetChanged();
        return dataList;
    }
}
