/*
 * BaseModel subtype with no members, so all it carries is the inherited Serializable marker.
 */
package com.obtato.user.model.Suit;

import com.obtato.user.model.BaseModel;

public class SuitFavourite extends BaseModel {
}
