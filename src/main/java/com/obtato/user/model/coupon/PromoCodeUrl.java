/*
 * Empty BaseModel subtype whose only trait is the inherited Serializable marker.
 */
package com.obtato.user.model.coupon;

import com.obtato.user.model.BaseModel;

public class PromoCodeUrl extends BaseModel {
}
