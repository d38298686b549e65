/*
 * Supplies fling cards built in code rather than from a layout: getView makes a white-framed
 * FrameLayout with a cropped image and a corner label once, keeps the two views in a ViewHolder
 * tag, and on reuse only resets text and image. The card list is owned here, grows through addAll
 * and shrinks through remove, each of which refreshes the view; imageCount is fixed at
 * construction and is the denominator on every label, whatever the current list size.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.core.utils.ImageLoadUtils;

import java.util.ArrayList;

/**
 * Cards for SwipeFlingAdapterView: each shows one suit image with its number out of the image
 * count ("2/5") in a corner.
 */
public class SwipCardAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only in the constructor, so removing cards never changes the total shown on the labels.
     */
    private int imageCount;
    private ArrayList<CardModel> datas = new ArrayList<>();

    public SwipCardAdapter(Context context, int imageCount) {
        this.context = context;
        this.imageCount = imageCount;
    }

    public void addAll(ArrayList<CardModel> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        datas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CardModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Sizes are given in dp and turned into pixels by the density, e.g. at density 3.0 the
            // border is 6 px and the label padding 18 px across by 6 px down.
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout card = new FrameLayout(context);
            card.setBackgroundColor(Color.WHITE);
            int border = (int) (2 * density);
            card.setPadding(border, border, border, border);
            holder = new ViewHolder();
            holder.img = new ImageView(context);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // MATCH_PARENT inside the padded frame leaves the border as a white edge around the
            // picture.
            card.addView(holder.img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.index = new TextView(context);
            holder.index.setTextColor(Color.WHITE);
            holder.index.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // ARGB black with alpha 0x66 of 0xFF, about 40% opaque, so the white number stays
            // readable over light pictures.
            holder.index.setBackgroundColor(0x66000000);
            int pad = (int) (6 * density);
            holder.index.setPadding(pad, pad / 3, pad, pad / 3);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            lp.setMargins(pad, pad, pad, pad);
            card.addView(holder.index, lp);
            // The holder rides on the view tag so the else branch can fetch it from a recycled
            // card.
            card.setTag(holder);
            convertView = card;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardModel model = datas.get(position);
        // Builds the label from text, e.g. index "2" and imageCount 5 give 2/5; an unset index
        // shows as null/5.
        holder.index.setText(model.getIndex() + "/" + imageCount);
        ImageLoadUtils.loadListimg(context, model.getImg_url(), holder.img);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView index;
    }

    /**
     * One card: an image URL and its 1-based number as text.
     */
    public static class CardModel {
        private String img_url;
        /**
         * Kept as a String, so the label shows whatever text was stored.
         */
        private String index;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
