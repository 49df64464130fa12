/*
 * Binds comic entries to RecyclerView rows in a list layout. Each row shows the title, type,
 * score, chapter and genre, loads its cover through Glide, and opens SinglePost when the row's
 * card is tapped. The ViewHolder looks up the row's views once, and onBindViewHolder fills them
 * from dataList at each position. getItemCount treats a null list as empty.
 */
package com.telvavio.appkomikindonew.ui.list_manga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class ListMangaAdapter extends RecyclerView.Adapter<ListMangaAdapter.ViewHolder> {

    /**
     * Held as passed; with a null list getItemCount returns zero, so onBindViewHolder is never
     * called on it.
     */
    private List<ArrayListManga> dataList;
    Context context;

    public ListMangaAdapter(List<ArrayListManga> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, type, score, chapter, genre;
        private ImageView imageView;
        /**
         * The card wraps the whole row, so it is the tap target for opening the post.
         */
        private CardView result;

        public ViewHolder(View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.cardview_result_list_manga);
            title = itemView.findViewById(R.id.list_manga_title);
            imageView = itemView.findViewById(R.id.list_manga_image);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            chapter = itemView.findViewById(R.id.chapter);
            genre =  itemView.findViewById(R.id.genre);
        }
    }

    @NonNull
    @Override
    public ListMangaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With attachToRoot false, RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_manga_list, parent, false);

        ListMangaAdapter.ViewHolder viewHolder = new ListMangaAdapter.ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ListMangaAdapter.ViewHolder holder, final int position) {

        final ArrayListManga arrayListManga = dataList.get(position);
        holder.title.setText(arrayListManga.getTitle());
        // Unlike the grid and latest-release adapters, no badge background is chosen from the type
        // here; the layout's default is kept.
        holder.type.setText(arrayListManga.getType());

        Glide.with(context).load(arrayListManga.getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(bitmapTransform(new RoundedCorners(14)))

                .into(holder.imageView);

        holder.score.setText(arrayListManga.getScore());
        // Read into a final local so the click listener can use it after binding returns.
        final String url = arrayListManga.getUrl();

        // The listener is replaced on each bind, so a recycled card opens the item it now shows;
        // the Activity cast inside it needs context to be an Activity.
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", url);
                intent.putExtra("urlimage", arrayListManga.getImage());
                intent.putExtra("title", arrayListManga.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        holder.chapter.setText(dataList.get(position).getChapter());

        // Removes every '[' and ']' character, so "[Action, Drama]" becomes "Action, Drama"; a
        // null genre would throw here.
        holder.genre.setText(dataList.get(position).getGenre().replaceAll("\\[|\\]",""));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (dataList!= null ? dataList.size() : 0);
    }
}
