package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * One question in the home feed, with its votes and the answer shown under it.
 */
public class TaskHomeTask extends BaseModel {
    private int task_id;
    private String desc;
    private int like_num;
    private int dislike_num;
    /**
     * Whether the current user liked or disliked it.
     */
    private boolean like;
    private boolean dislike;
    /**
     * The answer shown in the feed; null when there is none.
     */
    private SuitInfoEntity suit_info;

    public int getTask_id() {
        return task_id;
    }

    public String getDesc() {
        return desc;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getDislike_num() {
        return dislike_num;
    }

    public void setDislike_num(int dislike_num) {
        this.dislike_num = dislike_num;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public SuitInfoEntity getSuit_info() {
        return suit_info;
    }

    /**
     * Serializable itself, since it travels as the image viewer's "model" extra.
     */
    public static class SuitInfoEntity implements Serializable {
        private String nickname;
        private String headimg;
        private String ace_txt;
        private String ts_reason;
        private List<String> suit_img_arr;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getAce_txt() {
            return ace_txt;
        }

        public String getTs_reason() {
            return ts_reason;
        }

        public List<String> getSuit_img_arr() {
            return suit_img_arr;
        }
    }
}
