/*
 * Adds nothing to BaseModel, so instances behave exactly like their superclass.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskActivityEntity extends BaseModel {
}
