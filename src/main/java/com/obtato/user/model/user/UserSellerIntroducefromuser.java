/*
 * Holds a seller's introduction profile as plain mutable fields: numeric ids and ratios,
 * descriptive and location strings, a like flag, and a list of tags, each tag a nested name and id
 * pair. Every setter assigns its argument directly and every getter returns the stored field, with
 * no checks or conversion, so whatever a caller puts in is exactly what later readers get back.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * 卖家介绍
 */
public class UserSellerIntroducefromuser extends BaseModel {
    /**
     * Int fields start at 0 when never set, so a 0 here cannot be told apart from a value that was
     * never assigned.
     */
    private int seller_id;
    private int fresh_ratio;
    private int purchase_ratio;
    private int satisfaction_ratio;
    /**
     * String fields stay null until their setter runs, and no setter turns null into an empty
     * string.
     */
    private String constellation;
    private String user_security;
    private String prefix_word;
    private String kol_img;
    private int reserve;
    private String reserve_area;
    private String province;
    private String city;
    private String district;
    private String headimg;
    private String nickname;
    /**
     * Kept as a String, not a boolean, so it holds whatever text was set, including null.
     */
    private String is_like;
    /**
     * Null until setTags is called, and then holds TagsEntity items in the given list's order.
     */
    private List<TagsEntity> tags;

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public void setFresh_ratio(int fresh_ratio) {
        this.fresh_ratio = fresh_ratio;
    }

    public void setPurchase_ratio(int purchase_ratio) {
        this.purchase_ratio = purchase_ratio;
    }

    public void setSatisfaction_ratio(int satisfaction_ratio) {
        this.satisfaction_ratio = satisfaction_ratio;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setUser_security(String user_security) {
        this.user_security = user_security;
    }

    public void setPrefix_word(String prefix_word) {
        this.prefix_word = prefix_word;
    }

    public void setKol_img(String kol_img) {
        this.kol_img = kol_img;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public void setReserve_area(String reserve_area) {
        this.reserve_area = reserve_area;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getTags.
     */
    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public int getFresh_ratio() {
        return fresh_ratio;
    }

    public int getPurchase_ratio() {
        return purchase_ratio;
    }

    public int getSatisfaction_ratio() {
        return satisfaction_ratio;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getUser_security() {
        return user_security;
    }

    public String getPrefix_word() {
        return prefix_word;
    }

    public String getKol_img() {
        return kol_img;
    }

    public int getReserve() {
        return reserve;
    }

    public String getReserve_area() {
        return reserve_area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIs_like() {
        return is_like;
    }

    /**
     * Returns the stored list itself, which may be null, and changing it changes this object's
     * tags.
     */
    public List<TagsEntity> getTags() {
        return tags;
    }

    /**
     * Static nested holder for one tag that needs no outer instance; tag_id is 0 and tag_name is
     * null until set.
     */
    public static class TagsEntity {
        private String tag_name;
        private int tag_id;

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public int getTag_id() {
            return tag_id;
        }
    }
}
