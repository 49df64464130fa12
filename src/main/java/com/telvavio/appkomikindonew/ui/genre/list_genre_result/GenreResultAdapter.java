/*
 * Renders each comic in the genre result list as a card with cover, type flag, title, score,
 * genres, views, colour mode, status, latest chapter and time, and opens SinglePost for the tapped
 * card. onBindViewHolder reads one ArrayGenreResult per row, loads the flag and cover through
 * Glide, and fills the text views. ViewHolder looks up the row's views once when the row is
 * inflated. The list is the same object GenreResult appends pages to, so new rows appear after it
 * calls notifyDataSetChanged.
 */
package com.telvavio.appkomikindonew.ui.genre.list_genre_result;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class GenreResultAdapter extends RecyclerView.Adapter<GenreResultAdapter.ViewHolder> {

    private List<ArrayGenreResult> dataList;
    /**
     * GenreResult passes its application context, which is used both for Glide and for starting
     * SinglePost.
     */
    Context context;

    public GenreResultAdapter(List<ArrayGenreResult> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_umum, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final ArrayGenreResult listItem = dataList.get(position);


        final String type = listItem.getType();

        // Rows are recycled, so this view may still hold the previous item's flag; it is cleared
        // below before any new load.
        final ImageView view = holder.img_icon;

        // Only these three type values load a flag icon; any other value leaves it cleared.
        Glide.with(context).clear(view);
        // At most one of these checks can match, since each compares the same string to a
        // different value. equals is case-sensitive, so "manga" shows no flag.
        if(type.equals("Manhua")){
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_manhua)
                    .into(view);
        }
        if(type.equals("Manga")){
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_japan)
                    .into(view);

        }
        if(type.equals("Manhwa")){
            Glide.with(context)
                    .load(R.drawable.ic_emojione_flag_for_south_korea)
                    .into(view);

        }

        holder.title.setText(dataList.get(position).getTitle());
        holder.type.setText(dataList.get(position).getType());
        // The cover is centre-cropped and then given 10-pixel rounded corners. The transformed
        // result is kept in Glide's disk cache, so a later bind does not have to transform it
        // again.
        Glide.with(context)
                .load(listItem.getImage())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(10)).
                                diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // important to return false so the error placeholder can be placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The progress bar gives way to the image only when a cover actually
                        // loads; on failure both views keep their current visibility.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(holder.imageView);


        holder.score.setText(dataList.get(position).getScore());
        // Captured as final for the click listener, which also passes the item's image and title
        // to SinglePost.
        final String url = dataList.get(position).getUrl();
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle",url);
                i.putExtra("urlimage",listItem.getImage());
                i.putExtra("title",listItem.getTitle());
                // Needed because the context here is the application context, and starting an
                // activity from a non-Activity context requires a new-task flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        // The genre string arrives in Arrays.toString form, so removing both brackets turns
        // "[Action, Drama]" into "Action, Drama".
        holder.genre.setText(dataList.get(position).getGenre().replaceAll("\\[|\\]",""));
        holder.lnrgenre.setVisibility(View.VISIBLE);
        holder.txttotalview.setText(listItem.getViews());
        holder.txttypecolor.setText(listItem.getColorized());
        holder.txt_status.setText(listItem.getStatus());
        holder.chapter.setText(listItem.getChapter()    );
        holder.Txttime.setText(listItem.getTime());

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private CardView result;
        private TextView title,type,score,genre,txttotalview,txttypecolor,txt_status,chapter,Txttime;
        private ImageView imageView,img_icon;

        private LinearLayout lnrgenre;

        /**
         * Views are found once per inflated row and reused on every rebind; cardparent is the
         * click target for the whole card.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            img_icon = itemView.findViewById(R.id.img_icon);
            result = itemView.findViewById(R.id.cardparent);
            title = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.imagepage);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            genre = itemView.findViewById(R.id.genre);
            lnrgenre = itemView.findViewById(R.id.lnrgenre);
            txttotalview = itemView.findViewById(R.id.totalview);
            txttypecolor = itemView.findViewById(R.id.typecolor);
            txt_status = itemView.findViewById(R.id.status);
            chapter = itemView.findViewById(R.id.chapter);
            Txttime = itemView.findViewById(R.id.time);

        }
    }
}
