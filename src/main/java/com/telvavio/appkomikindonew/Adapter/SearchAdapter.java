/*
 * Feeds search suggestions to a list view: each row shows a title and a rounded cover loaded with
 * Glide. Tapping the cover opens the title's detail screen with its link, cover url and title,
 * then plays a slide transition, which casts context to Activity.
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
import com.telvavio.appkomikindonew.Array.ArraySearch;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<ArraySearch> {

    private Context context;
    private List<ArraySearch> itemList;

    public SearchAdapter(List<ArraySearch> itemList, Context context) {
        // The same list goes to ArrayAdapter, so the count the base class reports matches what
        // getView indexes.
        super(context, R.layout.item_search, itemList);
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View listViewItem = inflater.inflate(R.layout.item_search, null, true);
        ImageView imageView = listViewItem.findViewById(R.id.image);

        final ArraySearch listItem = itemList.get(position);

        TextView textViewName = listViewItem.findViewById(R.id.title);
        textViewName.setText(listItem.getTitle());

        final String linksingle = listItem.getLinksingle();

        // The cover gets 14-pixel rounded corners, and the transformed result is cached on disk.
        Glide.with(context)
                .load(listItem.getImageurl())
                .apply(new RequestOptions().transform(new RoundedCorners(14))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);

        // Only the cover image takes the tap, not the title text. The handler casts context to
        // Activity, so the adapter must be built with an Activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", linksingle);
                intent.putExtra("urlimage", listItem.getImageurl());
                intent.putExtra("title", listItem.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // transition page
                ((Activity)context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        return listViewItem;

    }

}
