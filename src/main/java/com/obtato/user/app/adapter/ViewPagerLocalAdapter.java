/*
 * Pager adapter over local image resource IDs. Each page shows one image, and tapping the page at
 * index 3 opens MainActivity and finishes the hosting activity. Page views are reused through a
 * tag-held holder, and the page count is the list size.
 */
package com.obtato.user.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtato.user.R;
import com.obtato.user.app.base.recyclePagerAdapter.RecyclingPagerAdapter;
import com.obtato.user.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerLocalAdapter extends RecyclingPagerAdapter {

    private Activity activity;
    /**
     * Each element is passed to setImageResource, so each one must be an image resource ID.
     */
    private ArrayList<Integer> datas;

    public ViewPagerLocalAdapter(Activity activity, ArrayList<Integer> datas) {
        super();
        this.activity = activity;
        this.datas = datas;
    }

    /**
     * The argument is ignored, and only a refresh of the current list is requested.
     */
    public void addAll(List<Integer> intList) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder;

        // A layout is inflated only when no view is being reused, and the holder is kept in the
        // tag for later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_oneimg, null);
            viewHolder.img_pageadapter = (ImageView) convertView.findViewById(R.id.img_pageadapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.img_pageadapter.setImageResource(datas.get(position));

        // Only the fourth page, index 3, gets the launch listener. With fewer than four entries,
        // no page launches MainActivity.
        if (position == 3) {
            viewHolder.img_pageadapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // The activity is finished so that pressing back from MainActivity does not
                    // return to these pages.
                    activity.finish();
                }
            });
        } else {
            // The listener is cleared because a reused view from index 3 would otherwise keep
            // launching MainActivity on other pages.
            viewHolder.img_pageadapter.setOnClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView img_pageadapter;
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
