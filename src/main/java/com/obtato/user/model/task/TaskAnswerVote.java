/*
 * Empty BaseModel subtype whose only behavior comes from its superclass.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskAnswerVote extends BaseModel {
}
