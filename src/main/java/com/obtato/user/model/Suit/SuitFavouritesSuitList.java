/*
 * Holds a list of suit summaries, each a ListEntity of plain fields read and written only through
 * matching getters and setters. No value is validated, converted or copied: a setter stores its
 * argument and the getter hands back that same reference or primitive. A caller that changes a
 * returned list therefore changes this object's state.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

import java.util.List;

public class SuitFavouritesSuitList extends BaseModel {

    /**
     * Null until setList is called, so readers must handle both a missing list and an empty one.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Accessor names repeat the field spelling after get or set, so JavaBeans introspection
     * reports properties named cover_img, suit_id, is_like and so on.
     */
    public static class ListEntity {

        private String cover_img;
        private String name;
        /**
         * Int fields default to 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int suit_id;
        private int like_num;
        /**
         * Stored as text with no parsing, so its format is whatever the setter received.
         */
        private String price;
        private int view_num;
        private int status;
        private String bright_point;
        private int buy_count;
        /**
         * Kept as a String rather than a boolean; no set of allowed values is enforced, and it
         * stays null until set.
         */
        private String is_like;

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSuit_id(int suit_id) {
            this.suit_id = suit_id;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setBright_point(String bright_point) {
            this.bright_point = bright_point;
        }

        public void setBuy_count(int buy_count) {
            this.buy_count = buy_count;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getName() {
            return name;
        }

        public int getSuit_id() {
            return suit_id;
        }

        public int getLike_num() {
            return like_num;
        }

        public String getPrice() {
            return price;
        }

        public int getView_num() {
            return view_num;
        }

        public int getStatus() {
            return status;
        }

        public String getBright_point() {
            return bright_point;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public String getIs_like() {
            return is_like;
        }
    }
}
