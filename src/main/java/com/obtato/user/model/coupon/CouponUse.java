package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

/**
 * A coupon checked against an order total: its discount and the total left to pay.
 */
public class CouponUse extends BaseModel {

    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        /**
         * The discount, a number as text; "0" means the coupon does not apply.
         */
        private String coupon_price;
        private float total_price;

        public String getCoupon_price() {
            return coupon_price;
        }

        public float getTotal_price() {
            return total_price;
        }
    }
}
