/*
 * Feeds a grid of comic covers from a list of ArrayKomik: getView builds a row from item_grid_more
 * for each position and has Glide load that item's image into it with rounded corners.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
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
import com.telvavio.appkomikindonew.Array.ArrayKomik;
import com.telvavio.appkomikindonew.R;

import java.util.List;

public class AdapterGridMore extends ArrayAdapter <ArrayKomik> {

    private List<ArrayKomik> itemList;
    private Context context;

    public AdapterGridMore(List<ArrayKomik> itemList, Context context) {
        // The layout passed to the superclass only matters to ArrayAdapter's own getView, which is
        // overridden below with item_grid_more.
        super(context, R.layout.item_filter, itemList);
        this.itemList = itemList;
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ArrayKomik listItem = itemList.get(position);

        // convertView is not reused and no parent is passed, so each call inflates a fresh row.
        View v = inflater.inflate(R.layout.item_grid_more, null, true);

        TextView textViewName = v.findViewById(R.id.txt_title);
        ImageView imageView = v.findViewById(R.id.image);



        // The corner radius is 14 pixels, and RESOURCE disk caching stores the transformed image
        // so a later load skips decoding and rounding again.
        Glide
                .with(context)
                .load(listItem.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);


        return v;
    }
}
