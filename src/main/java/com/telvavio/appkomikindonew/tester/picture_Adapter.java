/*
 * Binds each pictureFacer to a PicHolder cell and loads the thumbnail from its path with Glide. A
 * tap on a cell is forwarded to the itemClickListener with the holder, the position and the whole
 * list. The list is read at bind time, so the adapter must be notified after the list changes.
 */
package com.telvavio.appkomikindonew.tester;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavio.appkomikindonew.Array.ArrayResultchapterid;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;

/**
 * The preview grid: one thumbnail per page of the chapter; a tap tells the listener which page.
 */
public class picture_Adapter extends RecyclerView.Adapter<PicHolder> {
    private final ArrayList<pictureFacer> pictureList;
    private final Context pictureContx;
    private final itemClickListener picListerner;
    private final ArrayList<ArrayResultchapterid> chapters;

    public picture_Adapter(ArrayList<pictureFacer> pictureList, Context pictureContx, itemClickListener picListerner, ArrayList<ArrayResultchapterid> chapters) {
        this.pictureList = pictureList;
        this.pictureContx = pictureContx;
        this.picListerner = picListerner;
        this.chapters = chapters;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup container, int position) {
        View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.item_picture, container, false);
        return new PicHolder(cell);
    }

    @Override
    public void onBindViewHolder(final PicHolder holder, final int position) {
        pictureFacer image = pictureList.get(position);
        Glide.with(pictureContx).load(image.getPicturePath()).into(holder.picture);
        // Each cell gets a transition name unique to its position, e.g. "3picture" for the fourth
        // page, so a shared-element transition can find the tapped image.
        ViewCompat.setTransitionName(holder.picture, position + "picture");
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the cell was bound, and the listener also
                // receives the full list, not just the tapped item.
                picListerner.onPicClicked(holder, position, pictureList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count always follows the current size of the shared list.
        return pictureList.size();
    }
}
