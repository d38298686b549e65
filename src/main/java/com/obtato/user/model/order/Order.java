/*
 * BaseModel subtype with no fields or methods, holding no state of its own.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

public class Order extends BaseModel {
}
