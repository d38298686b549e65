/*
 * BaseModel subtype with an empty body and no extra members.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskReserve extends BaseModel {
}
