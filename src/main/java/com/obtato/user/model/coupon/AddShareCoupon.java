/*
 * Empty BaseModel subtype; it adds no fields, so it carries only the Serializable marker.
 */
package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

public class AddShareCoupon extends BaseModel {
}
