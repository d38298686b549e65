/*
 * Adds no members, so an instance carries only BaseModel's inherited state.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskTipclear extends BaseModel {
}
