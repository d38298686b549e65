/*
 * Holds one page of aces as a list of ListEntity, typed as ArrayList, so it can be passed where an
 * ArrayList is required. The entries are not Serializable.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

import java.util.ArrayList;

/**
 * One page of aces (sellers) for the messages tab.
 */
public class AceGetList extends BaseModel {

    private ArrayList<ListEntity> list;

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int ace_id;
        private String ace_name;
        private String ace_img;
        /**
         * A second image next to ace_img; the two are kept apart and not merged.
         */
        private String headimg;
        /**
         * HTML text.
         */
        private String ace_txt;
        /**
         * An int that reads 0 when absent.
         */
        private int like_num;

        public int getAce_id() {
            return ace_id;
        }

        public String getAce_name() {
            return ace_name;
        }

        public String getAce_img() {
            return ace_img;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getAce_txt() {
            return ace_txt;
        }

        public int getLike_num() {
            return like_num;
        }
    }
}
