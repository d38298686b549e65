/*
 * Empty BaseModel subclass in which every field and method is inherited.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskVote extends BaseModel {
}
