/*
 * Fills a grid of latest updates. Each cell shows a rounded cover loaded by Glide, the title, time
 * and chapter text, and a small icon chosen from the item's type. Tapping the cover starts
 * SinglePost with the post link, image url and title, then applies a slide-from-top transition.
 * Each call to getView builds a fresh cell.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Array.ArrayGridLatest;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class Grid_LatestAdapter extends ArrayAdapter<ArrayGridLatest> {

    private List<ArrayGridLatest> itemList;
    private Context context;
    public Grid_LatestAdapter(List<ArrayGridLatest> arrayGridLatests, Context ctx) {

        super(ctx, R.layout.item_grid_latest, arrayGridLatests);
        itemList = arrayGridLatests;
        context = ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent and without reusing convertView, so every call builds a new
        // cell.
        View result = LayoutInflater.from(context).inflate(R.layout.item_grid_latest, null, true);
        ImageView imageView = result.findViewById(R.id.image);
        ImageView iconImage = result.findViewById(R.id.img_icon);

        ArrayGridLatest listItem =  itemList.get(position);
        // Matched exactly and case-sensitively against three values: "Manhua" loads ic_china,
        // "Manga" ic_world and "Manhwa" ic_korea. Any other value leaves the icon view as the
        // layout defines it.
        String type = listItem.getType();

        if(type.equals("Manhua")){
            Glide.with(context).load(R.drawable.ic_china)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(iconImage);
        }
        if(type.equals("Manga")){
            Glide.with(context).load(R.drawable.ic_world)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(iconImage);
        }
        if(type.equals("Manhwa")){
            Glide.with(context).load(R.drawable.ic_korea)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(iconImage);
        }

        TextView txttitle = result.findViewById(R.id.title);
        TextView txttime = result.findViewById(R.id.time);
        TextView txtchapter = result.findViewById(R.id.chapter);
        txttime.setText(listItem.getTime());
        txtchapter.setText(listItem.getChapter());
        txttitle.setText(listItem.getTitle());
        String linksingle = listItem.getLinksingle();
        // RoundedCorners(14) rounds the bitmap with a 14-pixel radius; RESOURCE disk caching keeps
        // the transformed image for later cells with the same url.
        Glide.with(context).load(listItem.getImageurl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transition call after startActivity casts context to Activity, so this
                // adapter needs an Activity as its context.
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle", linksingle);
                i.putExtra("urlimage", listItem.getImageurl());
                i.putExtra("title", listItem.getTitle());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                ((Activity)context).overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);
            }
        });
        return result;
    }
}
