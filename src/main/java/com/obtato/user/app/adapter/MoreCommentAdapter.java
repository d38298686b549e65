/*
 * Binds a list of commented answers to one of three row layouts, chosen from each entry's answer
 * type string: an image row, an audio player row or a video player row. getItemViewType chooses
 * the type, and getView either inflates that layout and stores a holder in the view's tag, or
 * reuses a recycled view of the same type and reads the holder back. It then fills the avatar,
 * nickname, reason and text, and loads the media. Each avatar opens KolDetailActivity with the
 * entry's seller id. addAll and clear change the shared backing list and refresh the list.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtato.user.R;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.app.view.glide.CircleTransform;
import com.obtato.user.app.view.player.AudioPlayer;
import com.obtato.user.app.view.player.DetialVedioPlayer;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.model.task.TaskInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class MoreCommentAdapter extends BaseAdapter {
    /**
     * Backing list kept by reference from the constructor, so addAll and clear change the caller's
     * list as well.
     */
    private ArrayList<TaskInfo.SuitListEntity> datas;
    /**
     * Type values must stay within 0 to getViewTypeCount()-1, because ListView keeps a separate
     * recycling pool for each value.
     */
    private static final int TYPE_IMG = 0;
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_VEDIO = 2;
    private Context context;
    public MoreCommentAdapter( Context context,ArrayList<TaskInfo.SuitListEntity> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Must equal the number of distinct values getItemViewType can return. Because pools are split
     * by type, any convertView passed to getView comes from a row of the same type, which makes
     * the tag casts below match.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps "suit" to the image row, "audio" to audio and "video" to video; any other string,
        // such as "img", also falls back to the image row. equals is called on the answer type, so
        // it must not be null.
        return datas.get(position).getAnswer_type().equals("suit") ? TYPE_IMG :
                datas.get(position).getAnswer_type().equals("audio") ? TYPE_AUDIO :
                datas.get(position).getAnswer_type().equals("video") ? TYPE_VEDIO : TYPE_IMG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is assigned; the other two stay null, and each
        // switch below reads only the one that matches type.
        ImageHolder imageHolder = null;
        AudioHolder audioHolder = null;
        VedioHolder vedioHolder = null;
        int type = getItemViewType(position);
        // A fresh row: inflate the layout for its type, look up its child views once, and keep
        // them in the tag so later rebinds skip findViewById.
        if (convertView== null){
            switch (type) {
                case TYPE_IMG:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_morecomment, null);
                    imageHolder = new ImageHolder();
                    imageHolder.head = (ImageView) convertView.findViewById(R.id.img_moreComment_head);
                    imageHolder.imggroup = (LinearLayout) convertView.findViewById(R.id.lin_moreComment_imggroup);
                    imageHolder.nickname = (TextView) convertView.findViewById(R.id.tv_moreComment_nickname);
                    imageHolder.reason =  (TextView) convertView.findViewById(R.id.tv_moreComment_reason);
                    imageHolder.info = (TextView) convertView.findViewById(R.id.tv_moreComment_info);
                    imageHolder.singleImg = (ImageView) convertView.findViewById(R.id.img_moreComment_singleimg);
                    convertView.setTag(imageHolder);
                    break;
                case TYPE_AUDIO:
                    audioHolder = new AudioHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_detial_other, null);
                    audioHolder.audioPlayer = (AudioPlayer) convertView.findViewById(R.id.audioSurface);
                    convertView.setTag(audioHolder);
                    break;
                case TYPE_VEDIO:
                    vedioHolder = new VedioHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_vedio_detial_other, null);
                    vedioHolder.vedioPlayer = (DetialVedioPlayer) convertView.findViewById(R.id.vedioSurface);
                    convertView.setTag(vedioHolder);
                    break;
            }
        }else {
            // A recycled row of the same type, so the tag holds the holder created when it was
            // first inflated.
            switch (type) {
                case TYPE_IMG:
                    imageHolder = (ImageHolder) convertView.getTag();
                    break;
                case TYPE_AUDIO:
                    audioHolder = (AudioHolder) convertView.getTag();
                    break;
                case TYPE_VEDIO:
                    vedioHolder = (VedioHolder) convertView.getTag();
                    break;
            }
        }
        // For a null entry the switch is skipped and the recycled view is returned with whatever
        // content it showed before.
        final TaskInfo.SuitListEntity data = datas.get(position);
        if (data!=null){
            switch (type) {
                case TYPE_IMG:
                    loadHeadImg(data.getHeadimg(), imageHolder.head);
                    Glide.with(context).load(data.getHeadimg()).transform(
                            new CircleTransform(BaseApplication.getAppContext())
                    ).into(imageHolder.head);
                    imageHolder.nickname.setText(""+data.getNickname());
                    imageHolder.reason.setText(""+data.getTs_reason());
                    imageHolder.info.setText(""+data.getAce_txt());
                    // The image row serves both "suit" (up to four grid images) and every unmapped
                    // type (a single image from img_str). Each branch hides the other widget, so a
                    // recycled row never shows both.
                    if (data.getAnswer_type().equals("suit")){
                        loadFourImg(data,imageHolder.imggroup);
                        imageHolder.singleImg.setVisibility(View.GONE);
                    }else {
                        imageHolder.imggroup.setVisibility(View.GONE);
                        imageHolder.singleImg.setVisibility(View.VISIBLE);
                        loadListimg(data.getImg_str(),imageHolder.singleImg);
                    }
                    // The listener is set again on every bind so that it captures this row's data;
                    // a recycled view would otherwise open the seller of the row it showed before.
                    imageHolder.head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, KolDetailActivity.class);
                            intent.putExtra("seller_id",data.getSeller_id());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_AUDIO:
                    LogUtil.e("TAG","audio");
                    loadHeadImg(data.getHeadimg(), audioHolder.audioPlayer.getHeader());
                    audioHolder.audioPlayer.getNickname().setText(""+data.getNickname());
                    audioHolder.audioPlayer.getReason().setText(""+data.getTs_reason());
                    audioHolder.audioPlayer.getInfo().setText(""+data.getAce_txt());
                    // The player is given the audio URL in normal (non-fullscreen) layout with an
                    // empty title.
                    audioHolder.audioPlayer.setUp(data.getAudio_str(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                    audioHolder.audioPlayer.getHeader().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, KolDetailActivity.class);
                            intent.putExtra("seller_id",data.getSeller_id());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_VEDIO:
                    LogUtil.e("TAG","vedio");
                    loadHeadImg(data.getHeadimg(), vedioHolder.vedioPlayer.getHeader());
                    vedioHolder.vedioPlayer.getNickname().setText(""+data.getNickname());
                    vedioHolder.vedioPlayer.getReason().setText(""+data.getTs_reason());
                    vedioHolder.vedioPlayer.getInfo().setText(""+data.getAce_txt());
                    vedioHolder.vedioPlayer.setUp(data.getVideo_str(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                    // The video cover is loaded into the player's thumbnail view, which is shown
                    // before playback starts.
                    loadListimg(data.getVideo_cover_img(), vedioHolder.vedioPlayer.thumbImageView);
                    vedioHolder.vedioPlayer.getHeader().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, KolDetailActivity.class);
                            intent.putExtra("seller_id",data.getSeller_id());
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }

        return convertView;
    }
    /**
     * Appends rather than replaces; call clear first to reload from scratch.
     */
    public void addAll(ArrayList<TaskInfo.SuitListEntity> suit_list){
        datas.addAll(suit_list);
        notifyDataSetChanged();
    }
    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }
    /**
     * Image row holder; imggroup is expected to hold at least four ImageView children for the suit
     * grid.
     */
    private class ImageHolder{
        private ImageView head;
        private LinearLayout imggroup;
        private TextView nickname;
        private TextView reason;
        private TextView info;
        private ImageView singleImg;
    }
    private class AudioHolder{
        private AudioPlayer audioPlayer;
    }
    private class VedioHolder{
        private DetialVedioPlayer vedioPlayer;
    }
    private void loadHeadImg(String url,ImageView imageView){
        ImageLoadUtils.loadHeadImg(context,url,imageView);
    }
    private void loadListimg(String url,ImageView imageView){
        ImageLoadUtils.loadListimg(context,url,imageView);
    }
    /**
     * Shows up to four suit images in the grid's first children. All children are first made
     * INVISIBLE, which keeps their space, so a recycled row drops stale images while the grid
     * keeps its size.
     */
    private void loadFourImg(TaskInfo.SuitListEntity data, ViewGroup imggroup) {
        for (int i = 0; i < imggroup.getChildCount(); i++) {
            imggroup.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // The grid itself is made visible only when the list has at least one entry; for an empty
        // list its visibility stays as the recycled row left it.
        for (int i = 0; i < data.getSuit_img_arr().size(); i++) {
            imggroup.setVisibility(View.VISIBLE);
            // Stops after index 3. For example, six URLs fill children 0 to 3 and break at i = 4.
            if (i > 3) {
                break;
            }
            ImageView imageView = (ImageView) imggroup.getChildAt(i);
            // An empty URL leaves that child invisible, so "a","","b" shows images in slots 0 and
            // 2 with a gap in slot 1.
            if (StringUtils.strIsEmpty(data.getSuit_img_arr().get(i))) {
                imageView.setVisibility(View.INVISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                loadListimg(data.getSuit_img_arr().get(i), imageView);
            }
        }
    }
}
