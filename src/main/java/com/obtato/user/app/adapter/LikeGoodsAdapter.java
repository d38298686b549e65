/*
 * Fills one grid cell of favourite suits, reusing the layout and view ids of the seller suit grid:
 * cover image, name, ¥-prefixed price, like count and view count. It extends SpecilAbsAdapter, so
 * showData also receives the position, which is not used here. bindViews refreshes the cached view
 * fields on every bind and must come before the setText calls.
 */
package com.obtato.user.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.Suit.SuitFavouritesSuitList;

import java.util.ArrayList;

public class LikeGoodsAdapter extends SpecilAbsAdapter<SuitFavouritesSuitList.ListEntity> implements
        View.OnClickListener {

    public LikeGoodsAdapter(int layoutRes, ArrayList datas) {
        super(R.layout.item_gridview_kolsuitlist, datas);
    }

    private ImageView img_suitgrid_goodsimg;
    private TextView tv_suitgrid_desc;
    private TextView tv_suitgrid_price;
    private TextView tv_suitgrid_pen;
    private TextView tv_suitgrid_comment;

    @Override
    public void showData(ViewHolder vHolder, SuitFavouritesSuitList.ListEntity data, int position) {
        bindViews(vHolder);
        ImageLoadUtils.loadListimg(data.getCover_img(), img_suitgrid_goodsimg);
        tv_suitgrid_desc.setText(data.getName());
        tv_suitgrid_price.setText("¥" + data.getPrice());
        // Same view ids as the seller grid, but the pen view shows the view count here instead of
        // comments; counts are converted to strings so setText does not treat them as resource
        // ids.
        tv_suitgrid_comment.setText(data.getLike_num() + "");
        tv_suitgrid_pen.setText(data.getView_num() + "");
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
