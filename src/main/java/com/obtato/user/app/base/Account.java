/*
 * Plain holder of the logged-in user's fields, read through BaseActivity.getAccount; the fields
 * are public and unchecked, so reference fields stay null and sex stays 0, neither listed value,
 * until set.
 */
package com.obtato.user.app.base;

import com.obtato.user.model.other.TagsHot;

import java.util.List;

/**
 * The logged-in user as stored by AccountDataRepo.
 */
public class Account {

    public String user_id;
    public String nickname;
    public String headImg;
    public String phone;
    /**
     * 1 男, 2 女.
     */
    public int sex;
    public List<TagsHot.ListEntity> tags_info;
    public RongyunToken rongyun_token;

    public static class RongyunToken {
        private String rongyun_buyer;

        public String getRongyun_buyer() {
            return rongyun_buyer;
        }

        public void setRongyun_buyer(String rongyun_buyer) {
            this.rongyun_buyer = rongyun_buyer;
        }
    }
}
