/*
 * Sends coupon requests to the backend through the shared httpAccess: listing, checking against a
 * price, adding by code, share coupons and promo codes. Each method passes the endpoint from
 * CouponUrl, the Gson type of the expected ApiResContent payload, the caller's callback, and then
 * request fields as name, value pairs in turn. The anonymous TypeToken subclass keeps the generic
 * payload type at runtime, so the answer can be parsed into that class. Every call returns at
 * once; the result reaches the callback.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.CouponApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.urls.CouponUrl;
import com.obtato.user.model.coupon.AddShareCoupon;
import com.obtato.user.model.coupon.CouponAdd;
import com.obtato.user.model.coupon.CouponList;
import com.obtato.user.model.coupon.CouponUse;
import com.obtato.user.model.coupon.ExistShareCoupon;
import com.obtato.user.model.coupon.PromoCodeUrl;

/**
 * Client for the coupon endpoints.
 */
public class CouponApiImpl implements CouponApi {

    /**
     * Lists the coupons of the user identified by uuid.
     */
    @Override
    public void CouponList(String uuid, NetWorkCallback callback) {
        httpAccess.postAsyn(CouponUrl.Url_couponList, new TypeToken<ApiResContent<CouponList>>() {
        }.getType(), callback, "uuid", uuid);
    }

    /**
     * Checks the coupon against totalPrice; the extra gives the discount and the total left.
     */
    @Override
    public void CouponUse(String uuid, String code, float totalPrice, NetWorkCallback callback) {
        // total_price goes as a float, so the server works out the discount on the amount passed
        // here.
        httpAccess.postAsyn(CouponUrl.Url_couponUse, new TypeToken<ApiResContent<CouponUse>>() {
        }.getType(), callback, "uuid", uuid, "code", code, "total_price", totalPrice);
    }

    @Override
    public void CouponAdd(String uuid, String code, NetWorkCallback callback) {
        // Adds the coupon with this code to the user's coupons.
        httpAccess.postAsyn(CouponUrl.Url_couponAdd, new TypeToken<ApiResContent<CouponAdd>>() {
        }.getType(), callback, "uuid", uuid, "code", code);
    }

    @Override
    public void couponExistShareCoupon(String shareUserId, NetWorkCallback callback) {
        // Asks whether the sharing user has a share coupon, and needs no uuid.
        httpAccess.postAsyn(CouponUrl.Url_couponExistShareCoupon, new TypeToken<ApiResContent<ExistShareCoupon>>() {
        }.getType(), callback, "share_user_id", shareUserId);
    }

    @Override
    public void couponAddShareCoupon(String msg, String shopCode, NetWorkCallback callback) {
        // Sends msg and shop_code only, with no user id.
        httpAccess.postAsyn(CouponUrl.Url_couponAddShareCoupon, new TypeToken<ApiResContent<AddShareCoupon>>() {
        }.getType(), callback, "msg", msg, "shop_code", shopCode);
    }

    @Override
    public void couponPromoCode(String code, NetWorkCallback callback) {
        // Only the code is sent, and the answer is parsed as PromoCodeUrl.
        httpAccess.postAsyn(CouponUrl.Url_couponPromoCode, new TypeToken<ApiResContent<PromoCodeUrl>>() {
        }.getType(), callback, "code", code);
    }
}
