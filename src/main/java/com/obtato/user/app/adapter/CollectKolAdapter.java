/*
 * Binds one followed-seller list row from a UserLikeseller.ListEntity: a head image, the nickname,
 * a location line and a joined tag line. showData first calls bindViews, which looks up the four
 * row views through the ViewHolder and stores them in fields, then fills them from the item. The
 * fields are shared and overwritten on every bind, so they only ever refer to the row bound last.
 */
package com.obtato.user.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.user.UserLikeseller;

import java.util.ArrayList;

public class CollectKolAdapter extends SpecilAbsAdapter<UserLikeseller.ListEntity> {

    public CollectKolAdapter(int layoutRes, ArrayList<UserLikeseller.ListEntity> datas) {
        super(R.layout.item_listview_likekol, datas);
    }

    private ImageView img_collectKolAdapter_head;
    private TextView tv_collectKolAdapter_nickname;
    private TextView tv_collectKolAdapter_address;
    private TextView tv_collectKolAdapter_tag;

    @Override
    public void showData(ViewHolder vHolder, final UserLikeseller.ListEntity data, int position) {
        // Must come first, because until it runs the fields still point at the previously bound
        // row's views.
        bindViews(vHolder);
        ImageLoadUtils.loadHeadImg(data.getHeadimg(), img_collectKolAdapter_head);

        tv_collectKolAdapter_nickname.setText(data.getNickname());
        // The city, district and constellation are concatenated between fixed words with no
        // spaces, so city and district run together directly.
        tv_collectKolAdapter_address.setText("来自" + data.getCity() + data.getDistrict() + "的" + data.getConstellation());

        // Puts a • between neighbouring tag names and none after the last: tags A, B, C give
        // "A•B•C", one tag gives just its name, and an empty list leaves the text empty.
        String tags = "";
        for (int i = 0; i < data.getTags().size(); i++) {
            if (i == data.getTags().size() - 1) {
                tags = tags + data.getTags().get(i).getTag_name();
            } else {
                tags = tags + data.getTags().get(i).getTag_name() + "•";
            }
        }
        tv_collectKolAdapter_tag.setText(tags);
    }

    private void bindViews(ViewHolder viewHolder) {
        img_collectKolAdapter_head = (ImageView) viewHolder.getView(R.id.img_collectKolAdapter_head);
        tv_collectKolAdapter_nickname = (TextView) viewHolder.getView(R.id.tv_collectKolAdapter_nickname);
        tv_collectKolAdapter_address = (TextView) viewHolder.getView(R.id.tv_collectKolAdapter_address);
        tv_collectKolAdapter_tag = (TextView) viewHolder.getView(R.id.tv_collectKolAdapter_tag);
    }
}
