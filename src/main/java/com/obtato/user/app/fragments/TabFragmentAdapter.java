/*
 * Serves a ViewPager a fixed list of fragments and gives each page the title at the same index in
 * a separate array.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, each page titled by the title at its index.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(ArrayList<Fragment> fragments, String[] titles, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed in step with fragments, so the array needs at least getCount()
        // entries or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
