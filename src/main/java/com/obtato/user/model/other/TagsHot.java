package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot tags a user can pick for the profile.
 */
public class TagsHot extends BaseModel {

    private ArrayList<ListEntity> list;

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /**
     * One tag; also the element of the account's tags_info, hence Serializable.
     */
    public static class ListEntity implements Serializable {
        private int tag_id;
        private String tag_name;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
