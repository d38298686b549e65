/*
 * A JCVideoPlayerStandard subclass that inflates a detail layout and, after the base init, finds
 * an avatar image and nickname, reason and info text views in it. Callers reach these views
 * through the getters to fill in the details, while playback is left to the superclass.
 */
package com.obtato.user.app.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class DetialVedioPlayer extends JCVideoPlayerStandard {
    private ImageView header;
    private TextView nickname;
    private TextView reason;
    private TextView info;

    @Override
    public void init(Context context) {
        super.init(context);
        // These ids are looked up in jc_layout_detail_vedio, the layout getLayoutId returns; an id
        // absent there leaves its field null.
        header = (ImageView) findViewById(R.id.img_moreComment_headVedio);
        nickname = (TextView) findViewById(R.id.tv_moreComment_nicknameVedio);

        reason = (TextView) findViewById(R.id.tv_moreComment_reasonVedio);

        info = (TextView) findViewById(R.id.tv_moreComment_infoVedio);
    }

    public DetialVedioPlayer(Context context) {
        super(context);
    }

    public DetialVedioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_detail_vedio;
    }

    public ImageView getHeader() {
        return header;
    }

    /**
     * Setters only replace the stored reference and do not put the given view into the layout.
     */
    public void setHeader(ImageView header) {
        this.header = header;
    }

    public TextView getNickname() {
        return nickname;
    }

    public void setNickname(TextView nickname) {
        this.nickname = nickname;
    }

    public TextView getInfo() {
        return info;
    }

    public void setInfo(TextView info) {
        this.info = info;
    }

    public TextView getReason() {
        return reason;
    }

    public void setReason(TextView reason) {
        this.reason = reason;
    }
}
