/*
 * Sets up the main screen in one fixed order. It applies the stored night-mode setting, inflates
 * the layout and gives the image-viewer library a Glide loader. Then it attaches a fragment pager
 * adapter to a ViewPager, links that pager to a TabLayout and sets each tab's icon.
 */
package com.telvavio.appkomikindonew.versionbeta;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.google.android.material.tabs.TabLayout;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.versionbeta.adapter.MainPagerAdapter;

import java.util.Objects;

/**
 * Tab holder activity.
 */
public class MainBetaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme mode comes from preferences and is applied before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(MTPreferences.getThemeMode(getApplicationContext()));
        setContentView(R.layout.activity_beta_mainactivity);

        // The viewer library needs a loader before any of its views load images, so this runs
        // before the tabs create their pages.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        setUpTabs();
    }

    private void setUpTabs() {
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the icon count keeps every tab's page alive rather than rebuilding it
        // on each swipe.
        viewPager.setOffscreenPageLimit(MTConstants.TAB_ICONS.length);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            // Icons are matched by position, so TAB_ICONS needs at least as many entries as the
            // adapter has pages.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setIcon(MTConstants.TAB_ICONS[i]);
        }
    }
}
