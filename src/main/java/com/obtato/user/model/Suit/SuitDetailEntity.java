/*
 * Holds one suit detail answer: a single SuitEntity with its seller, tags, units for sale and
 * recommended goods. Every nested class implements Serializable, so the whole suit graph can be
 * written out with the suit. Apart from setUnit_list, only the unit class has setters, for its
 * price, image, name and check state. Every other value is read-only once the object is filled.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 组合详情: the suit with its seller, tags, units for sale and recommended goods.
 */
public class SuitDetailEntity extends BaseModel {

    /**
     * Null when the answer held no suit; getSuit does not create a default.
     */
    private SuitEntity suit;

    public SuitEntity getSuit() {
        return suit;
    }

    /**
     * Serializable itself (nested classes do not inherit it), since it travels as an Intent extra.
     */
    public static class SuitEntity implements Serializable {
        /**
         * An int, so it reads 0 when the answer had no id.
         */
        private int suit_id;
        private String name;
        private String desc;
        private String bright_point;
        private String rubbish;
        /**
         * One URL, or several separated by ";".
         */
        private String suit_img;
        /**
         * "yes" or "no".
         */
        private String is_like;
        private SellerEntity seller;
        /**
         * All three lists stay null when absent; callers must check before iterating.
         */
        private List<TagsInfoEntity> tags_info;
        private List<UnitListEntity> unit_list;
        private List<RecommendGoodsEntity> recommend_goods;

        public int getSuit_id() {
            return suit_id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getBright_point() {
            return bright_point;
        }

        public String getRubbish() {
            return rubbish;
        }

        public String getSuit_img() {
            return suit_img;
        }

        public String getIs_like() {
            return is_like;
        }

        public SellerEntity getSeller() {
            return seller;
        }

        public List<TagsInfoEntity> getTags_info() {
            return tags_info;
        }

        public List<UnitListEntity> getUnit_list() {
            return unit_list;
        }

        /**
         * Replaces the list reference as a whole; the old list is not copied or changed.
         */
        public void setUnit_list(List<UnitListEntity> unit_list) {
            this.unit_list = unit_list;
        }

        public List<RecommendGoodsEntity> getRecommend_goods() {
            return recommend_goods;
        }

        /**
         * Each nested type used in a SuitEntity field must stay Serializable; a non-null field of
         * a type that is not would make serializing the suit throw NotSerializableException.
         */
        public static class SellerEntity implements Serializable {
            private int seller_id;
            private String nickname;
            private String headimg;
            private int grade;

            public int getSeller_id() {
                return seller_id;
            }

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

        public static class TagsInfoEntity implements Serializable {
            /**
             * tag_id is stored but has no getter; only the tag name is exposed.
             */
            private int tag_id;
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }
        }

        /**
         * One unit for sale; ischeck is the buyer's choice on this device, not sent by the server.
         */
        public static class UnitListEntity implements Serializable {
            private int unit_id;
            private String unit_name;
            /**
             * Kept as text and never parsed here; setPrice lets a caller overwrite it.
             */
            private String price;
            private String img;
            /**
             * Starts false and, being a plain field of a Serializable class, is written out with
             * the unit. Its getter is named ischeck(), not isIscheck().
             */
            private boolean ischeck;

            public int getUnit_id() {
                return unit_id;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public boolean ischeck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }

        /**
         * The price and link are plain strings; nothing here checks their format.
         */
        public static class RecommendGoodsEntity implements Serializable {
            private String goods_name;
            private String goods_image;
            private String goods_link;
            private String goods_price;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_link() {
                return goods_link;
            }

            public String getGoods_price() {
                return goods_price;
            }
        }
    }
}
