/*
 * Subclasses build each page in getView. destroyItem keeps every removed page view on a stack and
 * instantiateItem pops the most recent one, or passes null when none is kept, so getView must
 * rebind every field of a non-null convertView. The page view itself is the page key, matched by
 * identity.
 */
package com.obtato.user.app.base.recyclePagerAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter whose pages come from getView; the views of removed pages are handed back as
 * convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private ArrayList<View> recycled = new ArrayList<>();

    public RecyclingPagerAdapter() {
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
