/*
 * Fills one grid cell of a seller's suit list from a SuitsEntity: cover image, name, price with a
 * ¥ prefix, and two counters. Unlike the SpecilAbsAdapter subclasses it extends AbsAdapter, whose
 * showData takes no position. bindViews caches the five cell views in fields that each bind
 * overwrites, so it must run before they are filled.
 */
package com.obtato.user.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.AbsAdapter;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.Suit.SuitUserGetSuitListBySellerId;

import java.util.ArrayList;

public class KolSuitgridAdapter extends AbsAdapter<SuitUserGetSuitListBySellerId.SuitsEntity> implements
        View.OnClickListener {

    public KolSuitgridAdapter(int layoutRes, ArrayList datas) {
        super(R.layout.item_gridview_kolsuitlist, datas);
    }

    private ImageView img_suitgrid_goodsimg;
    private TextView tv_suitgrid_desc;
    private TextView tv_suitgrid_price;
    private TextView tv_suitgrid_pen;
    private TextView tv_suitgrid_comment;

    @Override
    public void showData(ViewHolder vHolder, SuitUserGetSuitListBySellerId.SuitsEntity data) {
        bindViews(vHolder);
        ImageLoadUtils.loadListimg(data.getCover_img(), img_suitgrid_goodsimg);
        tv_suitgrid_desc.setText(data.getName());
        tv_suitgrid_price.setText("¥" + data.getPrice());
        // The view named for comments receives the like count and the pen view the comment count;
        // both are turned into strings with + "" so setText gets text rather than an int taken as
        // a resource id.
        tv_suitgrid_comment.setText(data.getLike_num() + "");
        tv_suitgrid_pen.setText(data.getComment_count() + "");
    }

    private void bindViews(ViewHolder viewHolder) {
        img_suitgrid_goodsimg = (ImageView) viewHolder
                .getView(R.id.img_suitgrid_goodsimg);
        tv_suitgrid_desc = (TextView) viewHolder
                .getView(R.id.tv_suitgrid_desc);
        tv_suitgrid_price = (TextView) viewHolder
                .getView(R.id.tv_suitgrid_price);
        tv_suitgrid_pen = (TextView) viewHolder
                .getView(R.id.tv_suitgrid_pen);
        tv_suitgrid_comment = (TextView) viewHolder
                .getView(R.id.tv_suitgrid_comment);

    }

    @Override
    public void onClick(View arg0) {

    }

    private Callback callback;

    public interface Callback {
        void click(View v, int sd);
    }

}
