/*
 * Pager adapter that shows one remote image per URL in the list. It reuses page views through a
 * holder stored in the view's tag, and the page count is the list size.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtato.user.R;
import com.obtato.user.app.base.recyclePagerAdapter.RecyclingPagerAdapter;
import com.obtato.user.core.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class TubatuAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    /**
     * The caller's list is held by reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<String> datas;

    public TubatuAdapter(Context context, ArrayList<String> imgUrls) {
        super();
        mContext = context;
        datas = imgUrls;
    }

    /**
     * The argument is ignored, and the call only triggers a refresh of the existing list.
     */
    public void addAll(List<Integer> intList) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder;

        // A page layout is inflated only when no reusable view is given. Its holder is kept in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oneimg, null);
            viewHolder.img_pageadapter = (ImageView) convertView.findViewById(R.id.img_pageadapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position must lie between 0 and size minus 1, or get throws.
        ImageLoadUtils.loadListimg(datas.get(position), viewHolder.img_pageadapter);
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
