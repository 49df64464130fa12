/*
 * Supplies grid cells for a comic list through ArrayAdapter's getView. Each call inflates a new
 * cell, fills the title, type badge and score from the item at that position, loads the cover with
 * Glide, and makes the cover open SinglePost. The same list is handed to the ArrayAdapter
 * superclass, which counts items from it, and kept in itemList for lookups, so both always see one
 * list.
 */
package com.telvavio.appkomikindonew.ui.list_manga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class GridviewListMangaAdapter extends ArrayAdapter<ArrayListManga> {

    private Context context;
    private List<ArrayListManga> itemList;

    public GridviewListMangaAdapter(List<ArrayListManga> itemList, Context context) {
        super(context, R.layout.list_manga_gridview, itemList);
        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(final int position,@Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflating a fresh view on each call means no badge background or listener from an
        // earlier cell carries over.
        View gridView =  LayoutInflater.from(context).inflate(R.layout.list_manga_gridview, null, true);
        TextView textView = gridView.findViewById(R.id.name);
        ImageView imageView = gridView.findViewById(R.id.imagepage);
        TextView type = gridView.findViewById(R.id.type);
        TextView score = gridView.findViewById(R.id.score);

        final ArrayListManga listItem = itemList.get(position);

        final String urlsingle = listItem.getUrl();

        // Only the exact values "Manhua", "Manga" or "Manhwa" pick a badge background; other types
        // keep the layout's default, and a null type would throw.
        String type2 = listItem.getType();

           if (type2.equals("Manhua")){
               type.setBackgroundResource(R.drawable.bground_manhua);
           }
            if (type2.equals("Manga")){
                type.setBackgroundResource(R.drawable.bground_manga);
            }
            if (type2.equals("Manhwa")){
                type.setBackgroundResource(R.drawable.bground_manhwa);
            }

        textView.setText(listItem.getTitle());
        type.setText(listItem.getType());
        score.setText(listItem.getScore());

        // Uses the same RESOURCE disk caching and 14-pixel rounded corners as the other comic
        // lists.
        Glide.with(context).load(listItem.getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(bitmapTransform(new RoundedCorners(14)))

                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The cast below needs context to be an Activity; the slide animation then
                // replaces the default transition into SinglePost.
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", urlsingle);
                intent.putExtra("urlimage", listItem.getImage());
                intent.putExtra("title", listItem.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        return gridView;
    }
}
