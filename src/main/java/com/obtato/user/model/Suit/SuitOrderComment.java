/*
 * Member-less BaseModel subtype, serializable only through its parent class.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

public class SuitOrderComment extends BaseModel {
}
