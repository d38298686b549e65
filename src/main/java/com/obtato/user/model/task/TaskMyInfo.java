/*
 * Holds one response listing a question's answers: info wraps suit_list, and each SuitListEntity
 * entry carries the ids tying it to a question, suit and seller, the seller's profile, media
 * strings, and the vote counts with the viewer's own vote flags. Every field is read through a
 * getter. Only the two counts and the two flags also have setters, so a vote can be applied to an
 * entry already held. Nothing here checks values, so any list, string or nested object stays null
 * when it was never set.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * One page of the answers to one of my questions, with my votes on them.
 */
public class TaskMyInfo extends BaseModel {

    /**
     * Null until filled, and getInfo returns it unchecked, so a caller reaching suit_list must
     * allow for a null info first.
     */
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {

        /**
         * Kept in the order received; nothing here sorts, filters or removes duplicates.
         */
        private List<SuitListEntity> suit_list;

        public List<SuitListEntity> getSuit_list() {
            return suit_list;
        }

        public static class SuitListEntity {
            private int answer_id;
            private int task_id;
            private int suit_id;
            private int seller_id;
            private SellerInfoEntity seller_info;
            private String ts_reason;
            /**
             * "suit", "audio", "video" or "img".
             */
            private String answer_type;
            /**
             * URLs separated by ";", or null.
             */
            private String suit_img;
            private String img_str;
            private String audio_str;
            private String video_str;
            private String video_cover_img;
            /**
             * like_num pairs with answer_like, and answer_dislike_num with answer_dislike; the
             * four are separate fields with no rule linking a count to its flag or stopping a
             * count from going below zero.
             */
            private int like_num;
            private int answer_dislike_num;
            private boolean answer_like;
            private boolean answer_dislike;

            public int getAnswer_id() {
                return answer_id;
            }

            public int getTask_id() {
                return task_id;
            }

            public int getSuit_id() {
                return suit_id;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public SellerInfoEntity getSeller_info() {
                return seller_info;
            }

            public String getTs_reason() {
                return ts_reason;
            }

            public String getAnswer_type() {
                return answer_type;
            }

            public String getSuit_img() {
                return suit_img;
            }

            public String getImg_str() {
                return img_str;
            }

            public String getAudio_str() {
                return audio_str;
            }

            public String getVideo_str() {
                return video_str;
            }

            public String getVideo_cover_img() {
                return video_cover_img;
            }

            public int getLike_num() {
                return like_num;
            }

            /**
             * The setters store whatever value they are given, and none touches another field, so
             * a caller applying a vote must update both the count and its flag itself.
             */
            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getAnswer_dislike_num() {
                return answer_dislike_num;
            }

            public void setAnswer_dislike_num(int answer_dislike_num) {
                this.answer_dislike_num = answer_dislike_num;
            }

            public boolean isAnswer_like() {
                return answer_like;
            }

            public void setAnswer_like(boolean answer_like) {
                this.answer_like = answer_like;
            }

            public boolean isAnswer_dislike() {
                return answer_dislike;
            }

            public void setAnswer_dislike(boolean answer_dislike) {
                this.answer_dislike = answer_dislike;
            }

            public static class SellerInfoEntity {
                private String nickname;
                private String headimg;
                private int grade;

                public String getNickname() {
                    return nickname;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public int getGrade() {
                    return grade;
                }
            }
        }
    }
}
