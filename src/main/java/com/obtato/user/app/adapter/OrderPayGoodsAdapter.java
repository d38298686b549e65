/*
 * Lists the goods of a suit, one row each, showing the goods image, name and price. The price gets
 * a ￥ prefix, so a price of 39 displays as ￥39.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.AbsAdapter;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.Suit.SuitDetailEntity;

import java.util.ArrayList;

/**
 * 组合中的商品
 */
public class OrderPayGoodsAdapter extends AbsAdapter<SuitDetailEntity.SuitEntity.RecommendGoodsEntity> {

    private ImageView img_payorderAdapter_img;
    private TextView tv_payorderAdapter_goodsname, tv_payorderAdapter_price;

    /**
     * layoutId is ignored, and item_lv_payorder_goods is always used. The context is stored
     * separately because the super constructor does not take it and image loading needs it.
     */
    public OrderPayGoodsAdapter(int layoutId, ArrayList<SuitDetailEntity.SuitEntity.RecommendGoodsEntity> data, Context context) {
        super(R.layout.item_lv_payorder_goods, data);
        this.context = context;
    }

    @Override
    public void showData(ViewHolder vHolder, SuitDetailEntity.SuitEntity.RecommendGoodsEntity data) {
        // The views are looked up before filling them, so the fields refer to this row and not to
        // the one bound before.
        bindViews(vHolder);
        ImageLoadUtils.loadListimg(context, data.getGoods_image(), img_payorderAdapter_img);
        tv_payorderAdapter_goodsname.setText(data.getGoods_name());
        tv_payorderAdapter_price.setText("￥" + data.getGoods_price());
    }

    private void bindViews(ViewHolder viewHolder) {
        img_payorderAdapter_img = (ImageView) viewHolder.getView(R.id.img_payorderAdapter_img);
        tv_payorderAdapter_goodsname = (TextView) viewHolder.getView(R.id.tv_payorderAdapter_goodsname);
        tv_payorderAdapter_price = (TextView) viewHolder.getView(R.id.tv_payorderAdapter_price);
    }
}
