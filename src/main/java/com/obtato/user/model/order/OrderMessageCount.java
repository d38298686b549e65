/*
 * BaseModel subtype with no fields, so it carries only the inherited Serializable marker.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

public class OrderMessageCount extends BaseModel {
}
