/*
 * Fills one coupon list row from a CouponList.ListEntity: the price as given, then content, coupon
 * text, code and end time, each prefixed with a bullet. bindViews looks up the five views in the
 * ViewHolder and caches them in fields that are replaced on each showData, so it has to run before
 * any text is set.
 */
package com.obtato.user.app.adapter;

import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.model.coupon.CouponList;

import java.util.ArrayList;

public class CouponAdapter extends SpecilAbsAdapter<CouponList.ListEntity> {
    public CouponAdapter(int layoutRes, ArrayList<CouponList.ListEntity> datas) {
        super(R.layout.item_lv_coupon, datas);
    }

    private TextView tv_couponAdp_price;
    private TextView tv_couponAdp_content;
    private TextView tv_couponAdp_coupon_txt;
    private TextView tv_couponAdp_coupon_code;
    private TextView tv_couponAdp_end_time;

    @Override
    public void showData(ViewHolder vHolder, final CouponList.ListEntity data, int position) {
        bindViews(vHolder);
        tv_couponAdp_price.setText(data.getCoupon_price());
        tv_couponAdp_content.setText("• " + data.getContent());
        tv_couponAdp_coupon_txt.setText("• " + data.getCoupon_txt());
        tv_couponAdp_coupon_code.setText("• " + data.getCode());
        // The end time follows a fixed label after the bullet and is shown exactly as the entity
        // returns it, with no date formatting here.
        tv_couponAdp_end_time.setText("• 截止至" + data.getEnd_time());
    }

    private void bindViews(ViewHolder viewHolder) {
        tv_couponAdp_price = (TextView) viewHolder.getView(R.id.tv_couponAdp_price);
        tv_couponAdp_content = (TextView) viewHolder.getView(R.id.tv_couponAdp_content);
        tv_couponAdp_coupon_txt = (TextView) viewHolder.getView(R.id.tv_couponAdp_coupon_txt);
        tv_couponAdp_coupon_code = (TextView) viewHolder.getView(R.id.tv_couponAdp_coupon_code);
        tv_couponAdp_end_time = (TextView) viewHolder.getView(R.id.tv_couponAdp_end_time);
    }
}
