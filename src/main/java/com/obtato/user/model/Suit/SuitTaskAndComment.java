/*
 * BaseModel subtype with no state or behaviour beyond the inherited Serializable marker.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

public class SuitTaskAndComment extends BaseModel {
}
