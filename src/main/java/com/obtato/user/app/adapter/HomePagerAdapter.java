/*
 * Renders home-feed task rows: the description, like and dislike counters with state icons, and,
 * when present, suit info with nickname, texts, head image and up to four images. Taps on like,
 * dislike and share go to an optional Callback together with the task id. The look-more link and
 * each image open activities directly through the context. bindView runs at the start of each
 * showData because the view fields are shared by all rows and only hold the last bound row's
 * views.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.ui.MoreCommentActivity;
import com.obtato.user.app.ui.ViewPagerActivity;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.model.task.TaskHomeTask;

import java.util.ArrayList;

public class HomePagerAdapter extends SpecilAbsAdapter<TaskHomeTask> {

    /**
     * Without a Callback the like, dislike and share taps do nothing, because every one of those
     * listeners checks callback for null.
     */
    public HomePagerAdapter(int layoutRes, ArrayList<TaskHomeTask> datas, Context context) {
        super(R.layout.item_listview_hompage, datas, context);
    }

    private TextView nickname, info, reason, nolike, desc, sharenum;
    private TextView likenum;
    private ImageView head;
    private LinearLayout imggroup;
    private TextView lookmore;

    /**
     * Stores the callback for like, dislike and share taps; the context is used for image loading,
     * drawable lookup and starting activities.
     */
    public HomePagerAdapter(int layoutRes, ArrayList<TaskHomeTask> datas, Context context, Callback callback) {
        super(R.layout.item_listview_hompage, datas, context);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void showData(ViewHolder vHolder, final TaskHomeTask data, final int position) {
        bindView(vHolder);
        desc.setText(data.getDesc());
        // These counter texts are written again by the refresh calls just below, which also choose
        // the icons; a count of 0 shows a fixed word instead of a number.
        if (data.getLike_num() == 0) {
            likenum.setText("赞");
        } else {
            likenum.setText(data.getLike_num() + "");
        }
        if (data.getDislike_num() == 0) {
            nolike.setText("呵");
        } else {
            nolike.setText(data.getDislike_num() + "");
        }

        refreshLikeUi(likenum, data.isLike(), data.getLike_num());
        refreshDisLikeUi(nolike, data.isDislike(), data.getDislike_num());


        // Listeners are replaced on every bind, so a reused row reports the task id and position
        // of the item it currently shows; the like state passed is read from the item at tap time,
        // before any change the callback makes.
        likenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.like(arg0, data.isLike(), data.getTask_id(), position);
                }

            }
        });

        nolike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.unlike(arg0, data.isDislike(), data.getTask_id(), position);
                }
            }
        });

        // Share taps forward only the view and task id; the position is not passed.
        sharenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.click(arg0, data.getTask_id());
                }
            }
        });

        lookmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMoreComment(data);
            }
        });

        // Suit info is optional; the else branch clears every suit field so a reused row shows
        // nothing from its earlier item.
        if (data.getSuit_info() != null) {
            nickname.setText(data.getSuit_info().getNickname() + "");
            info.setText(data.getSuit_info().getAce_txt() + "");
            reason.setText(data.getSuit_info().getTs_reason() + "");
            loadHeadImg(data, head);

            // The group and every image slot are hidden first so a recycled row does not keep
            // images from its previous item.
            imggroup.setVisibility(View.GONE);
            for (int i = 0; i < imggroup.getChildCount(); i++) {
                imggroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            // Only indices 0 to 3 are bound, so the group's first four children must be
            // ImageViews. For six URLs with the second empty, slots 0, 2 and 3 show images, slot 1
            // stays invisible but keeps its space, and URLs 4 and 5 are ignored. An empty list
            // leaves the group gone.
            for (int i = 0; i < data.getSuit_info().getSuit_img_arr().size(); i++) {
                imggroup.setVisibility(View.VISIBLE);
                if (i <= 3) {
                    // j is a final copy of i so the click listener can capture the tapped slot's
                    // index, which matches its position in the URL list.
                    final int j = i;
                    final ImageView imageView = (ImageView) imggroup.getChildAt(i);
                    if (StringUtils.strIsEmpty(data.getSuit_info().getSuit_img_arr().get(i))) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        loadImg(data.getSuit_info().getSuit_img_arr().get(i), imageView);
                        final TaskHomeTask.SuitInfoEntity suitInfoEntity = data.getSuit_info();
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ViewPagerActivity.class);
                                intent.putExtra("index", j);
                                intent.putExtra("model", suitInfoEntity);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else {
            nickname.setText("");
            info.setText("");
            reason.setText("");
            head.setImageDrawable(null);
            imggroup.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the comment list for a task, passing its id and description; it relies on the context,
     * which both constructors set.
     */
    public void toMoreComment(TaskHomeTask data) {
        Intent intent = new Intent(context, MoreCommentActivity.class);
        intent.putExtra("task_id", data.getTask_id());
        intent.putExtra("desc", data.getDesc());
        context.startActivity(intent);
    }

    private void loadImg(String url, ImageView imv) {

        ImageLoadUtils.loadListimgDef(context, url, imv);
    }


    /**
     * Requires non-null suit info; showData calls it only inside its null check.
     */
    private void loadHeadImg(TaskHomeTask data, ImageView imv) {
        ImageLoadUtils.loadHeadImgDef(context, data.getSuit_info().getHeadimg(), imv);
    }

    /**
     * Acts only on the share view of the last bound row, and the next showData for that row
     * replaces the listener again; calling it before any row is bound fails because the field is
     * still null.
     */
    public void setShareListener(View.OnClickListener shareListener) {
        sharenum.setOnClickListener(shareListener);
    }

    private void bindView(ViewHolder viewHolder) {
        desc = (TextView) viewHolder.getView(R.id.tv_homePage_desc);
        nickname = (TextView) viewHolder.getView(R.id.tv_homePage_nickname);
        info = (TextView) viewHolder.getView(R.id.tv_homePage_infomation);
        reason = (TextView) viewHolder.getView(R.id.tv_homePage_reason);
        likenum = (TextView) viewHolder.getView(R.id.tv_homePage_like);
        nolike = (TextView) viewHolder.getView(R.id.tv_homePage_likeno);
        sharenum = (TextView) viewHolder.getView(R.id.tv_homePage_share);
        lookmore = (TextView) viewHolder.getView(R.id.tv_homePage_lookmore);
        head = (ImageView) viewHolder.getView(R.id.img_homePage_head);
        imggroup = (LinearLayout) viewHolder.getView(R.id.lin_homePage_imggroup);
    }

    /**
     * Sets the count text, with 0 showing a fixed word, and the left icon for liked or not liked.
     * Bounds are set explicitly because setCompoundDrawables draws with the drawable's current
     * bounds, unlike the WithIntrinsicBounds variant, so without them the icon would not be sized
     * to its image.
     */
    public void refreshLikeUi(TextView tv, boolean is_like, int like_num) {
        LogUtil.e("刷新看看");
        if (like_num == 0) {
            tv.setText("赞");
        } else {
            tv.setText(like_num + "");
        }

        if (is_like) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.like_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.like_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Same scheme as refreshLikeUi for dislikes, with red and grey icons for the disliked and
     * neutral states.
     */
    public void refreshDisLikeUi(TextView tv, boolean is_dis, int dis_num) {
        if (dis_num == 0) {
            tv.setText("呵");
        } else {
            tv.setText(dis_num + "");
        }
        if (is_dis) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.unlike_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.unlike_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private Callback callback;

    /**
     * click carries the view and task id; like and unlike also carry the item's state as it was
     * before the tap and the row position.
     */
    public interface Callback {
        void click(View v, int task_id);

        void like(View v, boolean is_like, int task_id, int pos);

        void unlike(View v, boolean is_dislike, int task_id, int pos);

    }
}
