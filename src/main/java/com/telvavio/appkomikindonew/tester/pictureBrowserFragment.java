/*
 * Shows a list of pictureFacer pages in a ViewPager, with a horizontal thumbnail strip beneath it.
 * The pager and the strip share allImages, and each page's selected flag marks which thumbnail is
 * highlighted. Swipes and thumbnail taps both end in select: a tap moves the pager, and the
 * pager's change listener then calls select. The list, start position and context come in through
 * newInstance, so they must be set there before the view is created.
 */
package com.telvavio.appkomikindonew.tester;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.NestedWebView;

import java.util.ArrayList;

/**
 * The pages of the preview grid in full, one per page of a pager, from the page tapped on, with the
 * same thumbnail strip as the slider reader.
 */
public class pictureBrowserFragment extends Fragment implements imageIndicatorListener {
    private ArrayList<pictureFacer> allImages = new ArrayList<>();
    private int position;
    private Context animeContx;
    private ViewPager imagePager;
    private RecyclerView indicatorRecycler;
    /**
     * -1 means no page has been marked yet, so select has no earlier flag to clear.
     */
    private int previousSelected = -1;

    public pictureBrowserFragment() {
    }

    /**
     * The fields are assigned directly, so the fragment works on the caller's own list object and
     * flag changes made here are visible to anyone else holding it.
     */
    public static pictureBrowserFragment newInstance(ArrayList<pictureFacer> allImages, int imagePosition, Context anim) {
        pictureBrowserFragment fragment = new pictureBrowserFragment();
        fragment.allImages = allImages;
        fragment.position = imagePosition;
        fragment.animeContx = anim;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indicatorRecycler = view.findViewById(R.id.indicatorRecycler);
        indicatorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imagePager = view.findViewById(R.id.imagePager);
        imagePager.setAdapter(new ImagesPagerAdapter());
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // This fragment is passed as the strip's listener, so a thumbnail tap reaches
        // onImageIndicatorClicked.
        indicatorRecycler.setAdapter(new recyclerViewPagerImageIndicator(allImages, animeContx, this));
        imagePager.setCurrentItem(position);
        // setCurrentItem does not report a page that is already current, e.g. position 0 on a new
        // pager, so the first page is marked directly.
        select(position);
    }

    /**
     * Clears the old page's flag, sets the new one, redraws the strip and scrolls it so the marked
     * thumbnail is visible. Moving from 2 to 5 sets flag 2 false and flag 5 true. The size checks
     * skip indexes outside the list instead of throwing.
     */
    private void select(int position) {
        if (previousSelected != -1 && previousSelected < allImages.size()) {
            allImages.get(previousSelected).setSelected(false);
        }
        previousSelected = position;
        if (position < allImages.size()) {
            allImages.get(position).setSelected(true);
        }
        indicatorRecycler.getAdapter().notifyDataSetChanged();
        indicatorRecycler.scrollToPosition(position);
    }

    @Override
    public void onImageIndicatorClicked(int ImagePosition) {
        // Only moves the pager. The page-change listener then runs select, which updates the flags
        // and the strip.
        imagePager.setCurrentItem(ImagePosition);
    }

    private class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup containerCollection, int position) {
            // One page view is inflated per position, added to the container and returned as its
            // key. isViewFromObject matches the key by identity.
            View layout = LayoutInflater.from(containerCollection.getContext()).inflate(R.layout.picture_browser_pager, containerCollection, false);
            NestedWebView page = layout.findViewById(R.id.webView);
            // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
            page.getSettings().setBuiltInZoomControls(true);
            page.getSettings().setDisplayZoomControls(false);
            // The page is rendered as the HTML that pageHtml builds around the image path, loaded
            // with no base URL.
            page.loadDataWithBaseURL(null, ModeSliderActivity.pageHtml(String.valueOf(allImages.get(position).getPicturePath())), "text/html", "UTF-8", null);
            containerCollection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view once the pager no longer keeps it, so only the pages the pager
            // holds stay in the container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
