/*
 * Declares no members of its own beyond those BaseModel supplies.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserTaskList extends BaseModel {
}
