/*
 * Member-less BaseModel subtype; it is Serializable through its parent and carries no data.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

public class OrderCheck extends BaseModel {
}
