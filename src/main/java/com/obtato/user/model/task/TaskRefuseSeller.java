/*
 * Empty subclass of BaseModel that defines no state of its own.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskRefuseSeller extends BaseModel {
}
