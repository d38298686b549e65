/*
 * Fills one message row from an AceGetList.ListEntity: background image, avatar, like count, name
 * and HTML content. The context given to the constructor is stored for the image loader calls.
 * bindView caches the five views in fields that each showData overwrites before use.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.AbsAdapter;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.other.AceGetList;

import java.util.ArrayList;

public class MessageAdapter extends AbsAdapter<AceGetList.ListEntity> {
    private ImageView imageBg;
    private ImageView imageAvtor;
    private TextView tv_content;
    private TextView tv_comment;
    private TextView tv_name;

    private void bindView(ViewHolder viewHolder) {
        imageBg = (ImageView) viewHolder.getView(R.id.img_message_bg);
        imageAvtor = (ImageView) viewHolder.getView(R.id.img_message_avatar);
        tv_content = (TextView) viewHolder.getView(R.id.tv_message_content);
        tv_comment = (TextView) viewHolder.getView(R.id.tv_message_comment);
        tv_name = (TextView) viewHolder.getView(R.id.tv_message_name);

    }

    /**
     * Only the layout and list go to the base constructor; the context is kept separately so
     * ImageLoadUtils receives it.
     */
    public MessageAdapter(int layoutRes, ArrayList<AceGetList.ListEntity> datas, Context context) {
        super(R.layout.item_listview_message, datas);
        this.context = context;
    }

    @Override
    public void showData(ViewHolder vHolder, AceGetList.ListEntity data) {
        bindView(vHolder);
        ImageLoadUtils.loadListimg(context, data.getAce_img(), imageBg);
        ImageLoadUtils.loadHeadImg(context, data.getHeadimg(), imageAvtor);
        tv_comment.setText(data.getLike_num() + "");
        tv_name.setText(data.getAce_name());

        // Html.fromHtml turns markup in the text into styled spans, so tags are rendered rather
        // than shown literally.
        tv_content.setText(Html.fromHtml(data.getAce_txt()));

    }

}
