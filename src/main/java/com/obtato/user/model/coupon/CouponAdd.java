/*
 * BaseModel subtype without members, serializable through its parent and holding no data itself.
 */
package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

public class CouponAdd extends BaseModel {
}
