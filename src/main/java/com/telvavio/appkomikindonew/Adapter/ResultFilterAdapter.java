/*
 * Shows filter results as cards with a cover, title, type, score, latest chapter and genre list.
 * Each bind reads one ArrayResultFilter by position from the list given to the constructor.
 * Tapping a card opens the title's detail screen with the single-post link, the cover url and the
 * title, then plays a slide transition, which needs context to be an Activity.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Array.ArrayResultFilter;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class ResultFilterAdapter extends RecyclerView.Adapter<ResultFilterAdapter.ViewHolder> {

    /**
     * Kept by reference; binds read it by position, so it must not shrink without the adapter
     * being notified.
     */
    private List<ArrayResultFilter> dataList;
    private Context context;

    public ResultFilterAdapter(List<ArrayResultFilter> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_manga_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ArrayResultFilter arrayListManga = dataList.get(position);
        holder.title.setText(arrayListManga.getTitle());
        holder.type.setText(arrayListManga.getType());

        // The first apply caches the transformed image on disk and the second adds 14-pixel
        // rounded corners; both option sets are merged into the same request.
        Glide.with(context)
                .load(arrayListManga.getImageurl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                .into(holder.imageView);

        holder.score.setText(arrayListManga.getScore());

        final String url = arrayListManga.getLinksingle();

        // The click handler casts context to Activity for the transition, so the adapter must be
        // built with an Activity.
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", url);
                intent.putExtra("urlimage", arrayListManga.getImageurl());
                intent.putExtra("title", arrayListManga.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // transition page
                ((Activity)context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        // The prefix is joined with no space, so chapter "120" shows "Latest Ch120". The genre
        // loses every square bracket, so "[Action]" shows "Action"; getGenre must be non-null.
        holder.chapter.setText("Latest Ch" +dataList.get(position).getChapter());
        holder.genre.setText(dataList.get(position).getGenre().replaceAll("\\[|\\]", ""));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the card's views once by id so that each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView type;
        private ImageView imageView;
        private TextView score;
        private TextView chapter;
        private TextView genre;
        private TextView time;
        private LinearLayout lnrtime;
        private LinearLayout lnr_score;
        private CardView result;

        public ViewHolder(View itemView) {
            super(itemView);

            result = itemView.findViewById(R.id.cardview_result_list_manga);
            title = itemView.findViewById(R.id.list_manga_title);
            imageView = itemView.findViewById(R.id.list_manga_image);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            chapter = itemView.findViewById(R.id.chapter);
            genre = itemView.findViewById(R.id.genre);
            lnrtime = itemView.findViewById(R.id.lnrtime);
            time = itemView.findViewById(R.id.time);
            lnr_score = itemView.findViewById(R.id.lnr_score);

        }

    }


}
