/*
 * Feeds a ViewPager slider. For each PlayerLoadSlider it inflates slider_layout, shows the title
 * and a Glide-loaded cover, and adds the page to the pager's container. The object handed back to
 * the pager is the page view itself, so isViewFromObject compares by identity and destroyItem
 * removes that same view. Tapping a slide's image opens SinglePost with the item's link, cover,
 * title and image url.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telvavio.appkomikindonew.Array.PlayerLoadSlider;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    private List<PlayerLoadSlider> itemList;

    public ImagePagerAdapter(Context context, List<PlayerLoadSlider> itemList) {
        this.context = context;
        // The inflater is fetched once here and reused for every page.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list has no pages.
        if (itemList != null ) {
            return itemList.size();
        } else {
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity check: instantiateItem returns the view as the key, so a page matches only its
        // own view; the cast requires slider_layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added by hand below, because instantiateItem must
        // add the page to the container itself.
        View view = layoutInflater.inflate(R.layout.slider_layout, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView txttitle = view.findViewById(R.id.txttitleslider);
        PlayerLoadSlider listItem = itemList.get(position);
        txttitle.setText(itemList.get(position).getTitle());
        Glide.with(context).load(itemList.get(position).getCover()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle", listItem.getLinksingle());
                i.putExtra("cover", itemList.get(position).getCover());
                i.putExtra("title", itemList.get(position).getTitle());
                i.putExtra("urlimage", itemList.get(position).getImageurl());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        // The pager shows only pages that instantiateItem has added to the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the view that instantiateItem returned for this position, undoing the add above.
        container.removeView((RelativeLayout) object);
    }
}
