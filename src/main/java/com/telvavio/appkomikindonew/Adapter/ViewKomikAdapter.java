/*
 * Loads each ArrayViewKomik page's image through Glide into a grid cell. On tap, it starts
 * BacaDariSampingActivity with the chapter URL, the tapped position and the page's array, so the
 * side-by-side reader opens at that page. The list is held as given, so the caller keeps it and
 * must notify the adapter after changing it.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavio.appkomikindonew.Activity.BacaDariSampingActivity;
import com.telvavio.appkomikindonew.Array.ArrayViewKomik;
import com.telvavio.appkomikindonew.R;

import java.util.List;

/**
 * The page grid of a chapter: a tap opens the pages side by side from the page tapped.
 */
public class ViewKomikAdapter extends RecyclerView.Adapter<ViewKomikAdapter.ViewHolder> {
    private final List<ArrayViewKomik> pages;
    private final Context context;

    public ViewKomikAdapter(List<ArrayViewKomik> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ArrayViewKomik page = pages.get(position);
        // Glide ties the load to this ImageView and replaces any earlier request on it, so a
        // recycled cell doesn't end up showing another row's page.
        Glide.with(context).load(page.getImage()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // built with the application context, so the reader starts in a new task
                Intent intent = new Intent(context, BacaDariSampingActivity.class);
                intent.putExtra("urlchapter", page.getUrl());
                // Read at tap time instead of captured at bind time, so the index stays correct
                // even if rows moved after binding.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("array", page.getArray());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
