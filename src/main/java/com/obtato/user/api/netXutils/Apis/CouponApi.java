package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.NetWorkCallback;

/**
 * Every method returns void; results reach the caller only through the callback.
 */
public interface CouponApi extends BaseApi {
    //优惠券列表
    void CouponList(String searchapi, NetWorkCallback callback);

    //   使用优惠券
    void CouponUse(String Scouponcode, String spaycode, float fcouponprice, NetWorkCallback callback);

    //   添加优惠券
    void CouponAdd(String scouponcode, String sshopcode, NetWorkCallback callback);

    void couponExistShareCoupon(String shareUserId, NetWorkCallback callback);

    void couponAddShareCoupon(String msg, String sshopcode, NetWorkCallback callback);

    /**
     * The argument is passed as given; this interface puts no format on it.
     */
    void couponPromoCode(String s, NetWorkCallback netWorkCallback);
}
