/*
 * Holds the user's coupon list. Each coupon keeps its code, discount, texts and end time as
 * strings, with no parsing or date handling here. The entries are not Serializable.
 */
package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponList extends BaseModel {

    /**
     * Null when the answer had no list; an empty page must be told apart from a missing one by the
     * caller.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String code;
        /**
         * The discount, a number as text.
         */
        private String coupon_price;
        private String content;
        private String coupon_txt;
        private String end_time;

        public String getCode() {
            return code;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getContent() {
            return content;
        }

        public String getCoupon_txt() {
            return coupon_txt;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
