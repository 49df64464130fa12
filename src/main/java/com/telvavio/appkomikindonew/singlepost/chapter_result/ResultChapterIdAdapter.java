/*
 * Shows a scrolling list of page images, one per row, each loaded from its item's image URL with
 * Glide. onCreateViewHolder inflates a row and its ViewHolder keeps the row's parent layout,
 * spinner and image view. onBindViewHolder shows the spinner and starts the load. On success it
 * hides the spinner, shows the parent layout and calls check(true) on the context, which must
 * therefore be a ResultChapterId.
 */
package com.telvavio.appkomikindonew.singlepost.chapter_result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.telvavio.appkomikindonew.R;

import java.util.List;

public class ResultChapterIdAdapter extends RecyclerView.Adapter<ResultChapterIdAdapter.ViewHolder> {
    /**
     * Backs getItemCount, and each bind position indexes straight into it.
     */
    List<ArrayResultChapterId> dataAdapters;
    /**
     * Passed to Glide.with and cast to ResultChapterId in the success listener, so any other
     * context type throws ClassCastException once an image loads.
     */
    Context context;

    public ResultChapterIdAdapter(List<ArrayResultChapterId> dataAdapters, Context context) {

        this.dataAdapters = dataAdapters;
        this.context = context;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnr_parent;
        private ProgressBar progressBar;
        private ImageView imageView;

        public ViewHolder(View itemView) {

            super(itemView);
            lnr_parent = itemView.findViewById(R.id.lnr_parent);
            progressBar =  itemView.findViewById(R.id.progressBar);
            imageView = itemView.findViewById(R.id.imagepage);

        }

    }

    @Override
    public ResultChapterIdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves adding the row to RecyclerView, which does that
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_chapterid_adapter, parent, false);

        ResultChapterIdAdapter.ViewHolder viewHolder = new ResultChapterIdAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ResultChapterIdAdapter.ViewHolder holder, int position) {

        ArrayResultChapterId dataAdapterOBJ =  dataAdapters.get(position);
        // Set again on every bind because recycled holders may still have the spinner hidden from
        // an earlier row; the request below caps decoding at 4000 by 4000 with fitCenter and
        // prefers RGB_565, which uses 2 bytes per pixel instead of 4.
        holder.progressBar.setVisibility(android.view.View.VISIBLE);

        // Loading Images From Server to the RecyclerView using Glide Library.
        Glide.with(context)
                .asDrawable()
                .load(dataAdapterOBJ.getImageurl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .override(4000, 4000)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual, and the spinner
                        // stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(android.view.View.GONE);
                        holder.lnr_parent.setVisibility(LinearLayout.VISIBLE);
                        ((ResultChapterId) context).check(true);
                        // Returning false lets Glide still put the drawable into the image view
                        // target.
                        return false;
                    }
                })
                .into(new DrawableImageViewTarget(holder.imageView));


    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

}
