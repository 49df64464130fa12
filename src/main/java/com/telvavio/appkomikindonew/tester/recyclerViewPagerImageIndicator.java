/*
 * Shows one thumbnail per pictureFacer and reveals the marker view only on pages whose selected
 * flag is set. A tap marks that thumbnail, redraws the strip and passes the tapped position to the
 * imageIndicatorListener. Which page counts as selected is decided by whoever owns the list's
 * flags.
 */
package com.telvavio.appkomikindonew.tester;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;

/**
 * The thumbnail strip under a pager: the page shown is marked, and a tap tells the listener which
 * page to show.
 */
public class recyclerViewPagerImageIndicator extends RecyclerView.Adapter<indicatorHolder> {
    private final ArrayList<pictureFacer> pictureList;
    private final Context pictureContx;
    private final imageIndicatorListener imageListerner;

    public recyclerViewPagerImageIndicator(ArrayList<pictureFacer> pictureList, Context pictureContx, imageIndicatorListener imageListerner) {
        this.pictureList = pictureList;
        this.pictureContx = pictureContx;
        this.imageListerner = imageListerner;
    }

    @Override
    public indicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        return new indicatorHolder(cell);
    }

    @Override
    public void onBindViewHolder(final indicatorHolder holder, final int position) {
        pictureFacer pic = pictureList.get(position);
        // The marker is visible only for a page whose flag is set, so several markers appear if
        // several flags are true.
        holder.positionController.setVisibility(pic.getSelected() ? View.VISIBLE : View.GONE);
        Glide.with(pictureContx).load(pic.getPicturePath()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set here so the marker shows at once. This adapter never clears a
                // flag: in pictureBrowserFragment the pager change that follows runs select, which
                // clears the old one.
                pic.setSelected(true);
                notifyDataSetChanged();
                // The position is the one captured at bind time.
                imageListerner.onImageIndicatorClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }
}
