/*
 * Declares nothing beyond extending BaseModel, so it is a Serializable type with no state.
 */
package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

public class ExistShareCoupon extends BaseModel {
}
