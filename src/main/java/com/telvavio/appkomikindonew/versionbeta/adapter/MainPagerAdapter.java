/*
 * A pager with two fixed pages whose titles come from TITLES, and getCount uses its length.
 * getItem sends position 0 to the manga library and any other position to the novels.
 */
package com.telvavio.appkomikindonew.versionbeta.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvavio.appkomikindonew.versionbeta.LibraryFragment;

/**
 * The beta section's tabs: the library's manga, then its novels.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Manga", "Novel"};

    public MainPagerAdapter(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen tabs at STARTED, so only the
        // visible tab is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return LibraryFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
