/*
 * Holds one page of answers to a question. Each answer carries its ids, type, the answerer's
 * avatar and name, two text fields, and several media fields: a list of suit images, image, audio
 * and video strings, and a video cover. Nothing here picks which media fields apply; that is left
 * to the caller reading answer_type. The entries are not Serializable.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * One page of the answers to a question.
 */
public class TaskInfo extends BaseModel {

    /**
     * Null when the page carried no answers.
     */
    private List<SuitListEntity> suit_list;

    public List<SuitListEntity> getSuit_list() {
        return suit_list;
    }

    public static class SuitListEntity {
        /**
         * Both ids are ints and read 0 when absent.
         */
        private int suit_id;
        private int seller_id;
        /**
         * "suit", "audio", "video" or "img".
         */
        private String answer_type;
        private String headimg;
        private String nickname;
        private String ts_reason;
        private String ace_txt;
        /**
         * A list of image URLs, unlike img_str, which is one string; either may be null.
         */
        private List<String> suit_img_arr;
        private String img_str;
        private String audio_str;
        private String video_str;
        private String video_cover_img;

        public int getSuit_id() {
            return suit_id;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public String getAnswer_type() {
            return answer_type;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTs_reason() {
            return ts_reason;
        }

        public String getAce_txt() {
            return ace_txt;
        }

        public List<String> getSuit_img_arr() {
            return suit_img_arr;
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
    }
}
