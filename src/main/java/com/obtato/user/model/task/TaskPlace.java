/*
 * Declares no fields or methods beyond what BaseModel already provides.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskPlace extends BaseModel {
}
