/*
 * Shows the answers to one of the user's questions. Each row holds the seller's avatar, a name,
 * one level icon per grade point, an expandable comment, the media for the answer type, and like,
 * dislike and refuse buttons. Each showData first rebinds the view fields to the current row, then
 * fills them. The expand state of each comment is stored by position, so a scrolled or recycled
 * row reopens in the same state. Refuse, like and dislike taps are passed to the ClickCallback
 * with the row position and answer id; the adapter does not change the data itself.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.app.view.ExpandableTextView;
import com.obtato.user.app.view.player.AppBaseAudioPlayer;
import com.obtato.user.app.view.player.AppBaseVedioPlayer;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.model.task.TaskMyInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class MyQuestionDelAdapter extends SpecilAbsAdapter<TaskMyInfo.InfoEntity.SuitListEntity>  implements ExpandableTextView.OnExpandListener{
    /**
     * These view fields refer to the row currently being bound; bindViews overwrites them at the
     * start of every showData.
     */
    private ImageView img_myquestiondel_head;
    private TextView tv_myquestiondel_nickname;
    private LinearLayout lin_myquestiondel_level;
    private LinearLayout lin_homePage_imggroup;
    private ImageView img_myquestiondel_singleimg;
    private AppBaseAudioPlayer audio_myquestion_showaudio;
    private AppBaseVedioPlayer vedio_myquestion_showvedio;
    private ExpandableTextView tv_myquestiondel_desc;
    private TextView tv_myquestiondel_like;
    private TextView tv_myquestiondel_unlike;
    private ImageView img_myquestiondel_knife;
    private static final int TYPE_IMG_SINGLE = 0;
    private static final int TYPE_IMG_MUIT = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VEDIO = 3;
    /**
     * Maps row position to the comment's expand state. It is filled by onExpand/onShrink and read
     * back in showData; a missing entry means state 0.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Comment width, passed to updateForRecyclerView; it stays 0 until the first posted
     * measurement runs.
     */
    private int etvWidth;
    private ClickCallback callback;

    public MyQuestionDelAdapter(int layoutRes, ArrayList<TaskMyInfo.InfoEntity.SuitListEntity> datas, Context context,ClickCallback callback) {
        super(R.layout.item_lv_myquestiondel, datas, context);
        this.context = context;
        this.callback = callback;
    }
    @Override
    public void showData(ViewHolder vHolder, final TaskMyInfo.InfoEntity.SuitListEntity data, final int position) {
        // Must come first, since every later step writes through the fields it sets.
        bindViews(vHolder);
        setVisiableByType(data);
        ImageLoadUtils.loadHeadImg(context,data.getSeller_info().getHeadimg(),img_myquestiondel_head);
        tv_myquestiondel_nickname.setText(data.getSeller_info().getNickname());
        // The level icons are cleared first because a recycled row still holds the previous
        // seller's icons. A grade of 3 then adds three icons, and a grade of 0 or less adds none.
        lin_myquestiondel_level.removeAllViews();
        for (int i = 0; i< data.getSeller_info().getGrade();i++){
            lin_myquestiondel_level.addView(initImg(context));
        }
        img_myquestiondel_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KolDetailActivity.class);
                intent.putExtra("seller_id",data.getSeller_id());
                context.startActivity(intent);
            }
        });
        //点评
        String content = data.getTs_reason();
        if (etvWidth == 0){
            // The width is only known after layout, so it is read in a posted runnable. Rows bound
            // before it runs get width 0, and later binds use the measured value.
            tv_myquestiondel_desc.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = tv_myquestiondel_desc.getWidth();
                }
            });
        }
        // The position is stored as the tag so that onExpand/onShrink know which entry in
        // mPositionsAndStates to update.
        tv_myquestiondel_desc.setTag(position);
        tv_myquestiondel_desc.setExpandListener(this);
        Integer state = mPositionsAndStates.get(position);
        if (state == null) {
            state = 0;
        }
        tv_myquestiondel_desc.updateForRecyclerView(content, etvWidth, state);
        //拒绝
        img_myquestiondel_knife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.refuseSeller(position);
            }
        });
        //点赞
        refreshLikeUI(tv_myquestiondel_like,data.isAnswer_like(),data.getLike_num());
        refreshDisLikeUi(tv_myquestiondel_unlike, data.isAnswer_dislike(), data.getAnswer_dislike_num());
        tv_myquestiondel_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.like(v,data.isAnswer_like(), data.getAnswer_id(),position);
            }
        });
        //呸
        tv_myquestiondel_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.dislike(v,data.isAnswer_dislike(), data.getAnswer_id(),position);
            }
        });
    }
    @Override
    public void addAll(ArrayList<TaskMyInfo.InfoEntity.SuitListEntity> datas) {
        super.addAll(datas);
        for (int i = 0; i < datas.size(); i++) {
        }
    }

    /**
     * Splits the semicolon-separated suit_img string and shows up to four images in the grid's
     * first children. All children are hidden first, so a recycled row drops its old images.
     */
    private void loadFourImg(TaskMyInfo.InfoEntity.SuitListEntity data, ViewGroup imggroup) {
        String suit_img = "";
        // A null string becomes "", which splits into a single empty entry, so the grid is shown
        // with every slot invisible.
        if (data.getSuit_img() == null){
            suit_img = "";
        }else {
            suit_img = data.getSuit_img();
        }
        // For example, "a;;b;c;d;e" gives six parts: slots 0, 2 and 3 load a, b and c, slot 1
        // stays invisible, and the loop stops at index 4.
        String[] dataArray = convertStrToArray(suit_img);
        for (int i = 0; i < imggroup.getChildCount(); i++) {
            imggroup.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        ArrayList<String> imglist = new ArrayList<String>();
        for (int i = 0; i < dataArray.length; i++) {
            if (i > 3) {
                break;
            }
            imglist.add(dataArray[i]);
        }

        for (int i = 0; i < dataArray.length; i++) {
            imggroup.setVisibility(View.VISIBLE);
            if (i > 3) {
                break;
            }
            ImageView imageView = (ImageView) imggroup.getChildAt(i);
            if (StringUtils.strIsEmpty(dataArray[i])) {
                imageView.setVisibility(View.INVISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadListimg(context, dataArray[i], imageView);
            }
        }
    }

    /**
     * 将tag这个字符串转为数组
     */
    public String[] convertStrToArray(String str) {
        String[] strArray;
        strArray = str.split(";"); //拆分字符为";" ,然后把结果交给数组strArray
        return strArray;
    }
    private void setVisiableByType(TaskMyInfo.InfoEntity.SuitListEntity data){
        // Hiding everything first ensures that a recycled row shows only the one media view for
        // this type; an unrecognised type shows none.
        setAllGone();
        if (data.getAnswer_type().equals("suit")){
            lin_homePage_imggroup.setVisibility(View.VISIBLE);
            loadFourImg(data,lin_homePage_imggroup);
        }else if (data.getAnswer_type().equals("audio")){
            audio_myquestion_showaudio.setVisibility(View.VISIBLE);
            audio_myquestion_showaudio.setUp(data.getAudio_str(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        }else if (data.getAnswer_type().equals("video")){
            vedio_myquestion_showvedio.setVisibility(View.VISIBLE);
            vedio_myquestion_showvedio.setUp(data.getVideo_str(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            ImageLoadUtils.loadListimg(data.getVideo_cover_img(), vedio_myquestion_showvedio.thumbImageView);
        }else if (data.getAnswer_type().equals("img")){
            img_myquestiondel_singleimg.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadListimg(data.getImg_str(),img_myquestiondel_singleimg);
        }
    }
    private void setAllGone(){
        img_myquestiondel_singleimg.setVisibility(View.GONE);
        lin_homePage_imggroup.setVisibility(View.GONE);
        audio_myquestion_showaudio.setVisibility(View.GONE);
        vedio_myquestion_showvedio.setVisibility(View.GONE);
    }
    private void bindViews(ViewHolder viewHolder){
        img_myquestiondel_head = (ImageView) viewHolder.getView(R.id.img_myquestiondel_head);
        tv_myquestiondel_nickname = (TextView) viewHolder.getView(R.id.tv_myquestiondel_nickname);
        lin_myquestiondel_level = (LinearLayout) viewHolder.getView(R.id.lin_myquestiondel_level);
        lin_homePage_imggroup = (LinearLayout) viewHolder.getView(R.id.lin_homePage_imggroup);
        img_myquestiondel_singleimg = (ImageView) viewHolder.getView(R.id.img_myquestiondel_singleimg);
        audio_myquestion_showaudio = (AppBaseAudioPlayer) viewHolder.getView(R.id.audio_myquestion_showaudio);
        vedio_myquestion_showvedio = (AppBaseVedioPlayer) viewHolder.getView(R.id.vedio_myquestion_showvedio);
        tv_myquestiondel_desc = (ExpandableTextView) viewHolder.getView(R.id.tv_myquestiondel_desc);
        tv_myquestiondel_like = (TextView) viewHolder.getView(R.id.tv_myquestiondel_like);
        tv_myquestiondel_unlike = (TextView) viewHolder.getView(R.id.tv_myquestiondel_unlike);
        img_myquestiondel_knife = (ImageView) viewHolder.getView(R.id.img_myquestiondel_knife);
    }
    /**
     * Builds one level icon with a 5 px top margin; showData adds one per grade point.
     */
    private ImageView initImg(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.level);
        lp.setMargins(0, 5, 0, 0);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // Records the new state under the position stored as the tag. instanceof is also false for
        // null, so a view without a tag is ignored.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }
    /**
     * Shows the count, or the label "赞" when the count is 0, and picks the filled or empty icon
     * from state.
     */
    public void refreshLikeUI(TextView tv,boolean state,int num){
        if (num != 0){
            tv.setText(""+num);
        }else {
            tv.setText("赞");
        }
        if (state){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.like_yes);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.like_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Same as refreshLikeUI, but shows "呵" when the count is 0 and a red or grey icon.
     */
    public void refreshDisLikeUi(TextView tv,boolean state,int num) {
        if (num != 0){
            tv.setText(""+num);
        }else {
            tv.setText("呵");
        }
        if (state) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.unlike_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        } else  {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.unlike_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * Implemented by the host screen; the position identifies the row within the adapter's list.
     */
    public interface ClickCallback{
        void refuseSeller(int index);
        void like(View tv,boolean like,int answerId,int position);
        void dislike(View tv,boolean disLike,int answerId,int position);
    }
}
