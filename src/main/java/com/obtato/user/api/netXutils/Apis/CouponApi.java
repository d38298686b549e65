/*
 * Declares coupon calls for listing, applying against a float total, adding by code, checking or
 * adding shared coupons, and promo codes. Each call returns its result asynchronously through a
 * NetWorkCallback.
 */
package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.NetWorkCallback;

public interface CouponApi extends BaseApi {
    //优惠券列表
    void CouponList(String uuid, NetWorkCallback callback);

    //   使用优惠券
    void CouponUse(String uuid, String code, float totalPrice, NetWorkCallback callback);

    //   添加优惠券
    void CouponAdd(String uuid, String code, NetWorkCallback callback);

    void couponExistShareCoupon(String shareUserId, NetWorkCallback callback);

    void couponAddShareCoupon(String msg, String shopCode, NetWorkCallback callback);

    void couponPromoCode(String code, NetWorkCallback callback);
}
