/*
 * Shows anime entries in a RecyclerView of item_anime cards, each with episode text, a title and a
 * Glide-loaded image. A progress bar stays visible until Glide reports the image ready; the bar is
 * then hidden and the image shown. Tapping any card opens one fixed store listing. It tries the
 * store app first and falls back to the store's web page.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telvavio.appkomikindonew.Array.ArrayAnime;
import com.telvavio.appkomikindonew.R;

import java.util.List;

public class AnimeAdapter extends RecyclerView.Adapter<AnimeAdapter.ViewHolder> {
    Context context;
    List<ArrayAnime> dataAdapters;

    /**
     * Keeps the caller's list by reference; it must be non-null for getItemCount.
     */
    public AnimeAdapter(List<ArrayAnime> getDataAdapter, Context context) {

        super();
        dataAdapters = getDataAdapter;
        this.context = context;

    }

    @Override
    public AnimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anime, parent, false);
        AnimeAdapter.ViewHolder viewHolder = new AnimeAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AnimeAdapter.ViewHolder Viewholder, int position) {
        ArrayAnime dataAdapterOBJ = dataAdapters.get(position);
        Viewholder.episode.setText(dataAdapterOBJ.getChapter());
        Viewholder.name.setText(dataAdapterOBJ.getTitle());
        // The listener only toggles visibility. Both callbacks return false, so Glide still sets
        // the image, or runs its usual failure handling, on the target.
        Glide.with(context)
                .load(dataAdapterOBJ.getImageurl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Viewholder.progressBar.setVisibility(View.GONE);
                        Viewholder.VollyImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
        .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(Viewholder.VollyImageView);

        Viewholder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every card links to the same listing, and the item's own data is not used here.
                Uri uri = Uri.parse("market://details?id=cc.nontonanime.nonton");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_DOCUMENT with MULTIPLE_TASK opens the store in a separate new task each
                // time, and NO_HISTORY drops that screen once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=cc.nontonanime.nonton")));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // dataAdapters must be non-null, since there is no null check.
        return dataAdapters.size();
    }

    /**
     * Fields are found once per holder. VollyImageView is the view with id imagepage.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView episode, name;
        private ImageView VollyImageView;
        private ProgressBar progressBar;
        private CardView parent;

        public ViewHolder(View itemView) {
            super(itemView);
            episode = itemView.findViewById(R.id.episode);
            name = itemView.findViewById(R.id.name);
            VollyImageView = itemView.findViewById(R.id.imagepage);
            progressBar = itemView.findViewById(R.id.progressBar);
            parent = itemView.findViewById(R.id.parent);
        }
    }
}
