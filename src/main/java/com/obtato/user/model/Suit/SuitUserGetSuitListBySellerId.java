/*
 * Holds one page of suits for a seller list as a list of summaries: id, name, cover, price as
 * text, and like and comment counts. Unlike the suit detail classes, SuitsEntity is not
 * Serializable.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * One page of a seller's suits.
 */
public class SuitUserGetSuitListBySellerId extends BaseModel {

    /**
     * Null when the page carried no suits; the getter returns it as is.
     */
    private List<SuitsEntity> suits;

    public List<SuitsEntity> getSuits() {
        return suits;
    }

    public static class SuitsEntity {
        private int suit_id;
        private String name;
        private String cover_img;
        private String price;
        private int like_num;
        private int comment_count;

        public int getSuit_id() {
            return suit_id;
        }

        public String getName() {
            return name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getPrice() {
            return price;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
