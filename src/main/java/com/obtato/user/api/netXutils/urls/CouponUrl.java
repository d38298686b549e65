/*
 * Coupon endpoints as full addresses: each constant is the inherited url base followed by a path
 * under /app/coupon, so changing that base moves every coupon request together.
 */
package com.obtato.user.api.netXutils.urls;

/**
 * 优惠券接口地址
 */
public class CouponUrl extends BaseUrl {
    public static final String Url_couponList = url + "/app/coupon/list";
    public static final String Url_couponUse = url + "/app/coupon/use";
    public static final String Url_couponAdd = url + "/app/coupon/add";
    public static final String Url_couponExistShareCoupon = url + "/app/coupon/existsharecoupon";
    public static final String Url_couponAddShareCoupon = url + "/app/coupon/addsharecoupon";
    public static final String Url_couponPromoCode = url + "/app/coupon/promocode";
}
