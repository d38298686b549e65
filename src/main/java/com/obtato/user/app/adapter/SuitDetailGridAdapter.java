/*
 * Fills grid cells for a suit's units. Each cell puts the name and a red price into one TextView
 * as HTML and loads the unit image. When selection is enabled, it shows a select or unselect icon
 * taken from the entity's check flag.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.AbsAdapter;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.Suit.SuitDetailEntity;

import java.util.ArrayList;

public class SuitDetailGridAdapter extends AbsAdapter<SuitDetailEntity.SuitEntity.UnitListEntity> {

    private TextView tv_grid_name;
    private ImageView img, img_grid_isselect;

    /**
     * Defaults to true. Only the four-argument constructor can turn it off.
     */
    private boolean isNeedSelect = true;

    /**
     * layoutId is ignored here and in the other constructor. Both always use item_gridview_goods.
     */
    public SuitDetailGridAdapter(Context context, int layoutId, ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity> data) {
        super(R.layout.item_gridview_goods, data);
        this.context = context;
    }

    /**
     * selectVisiable is copied straight into isNeedSelect, and false hides the selection icon in
     * every cell.
     */
    public SuitDetailGridAdapter(Context context, int layoutId, ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity> data, boolean selectVisiable) {
        super(R.layout.item_gridview_goods, data);
        if (selectVisiable) {
            this.isNeedSelect = true;
        } else {
            this.isNeedSelect = false;
        }
        this.context = context;
    }

    @Override
    public void showData(ViewHolder vHolder, SuitDetailEntity.SuitEntity.UnitListEntity data) {
        bindView(vHolder);
        String name = data.getUnit_name();
        String price = "￥" + data.getPrice();
        // For a name "Sofa" and price 99 this builds Sofa<br/><font color='red'>￥99</font><br/>,
        // which puts the red price on a line below the name.
        String source = (name + "<br/><font color='red'>" + price + "</font><br/>");
        tv_grid_name.setText(Html.fromHtml(source));
        ImageLoadUtils.loadListimg(context, data.getImg(), img);

        // When selection is shown, only the icon image is changed and its visibility is never set
        // here. When selection is off, the icon is set to GONE.
        if (isNeedSelect) {
            if (data.ischeck()) {
                img_grid_isselect.setImageResource(R.mipmap.select);
            } else {
                img_grid_isselect.setImageResource(R.mipmap.unselect);
            }
        } else {
            img_grid_isselect.setVisibility(View.GONE);
        }
    }

    private void bindView(ViewHolder viewHolder) {
        tv_grid_name = (TextView) viewHolder.getView(R.id.tv_grid_name);
        img = (ImageView) viewHolder.getView(R.id.img_grid_suitdel);
        img_grid_isselect = (ImageView) viewHolder.getView(R.id.img_grid_isselect);
    }

    public void setSelectGone() {

    }
}
