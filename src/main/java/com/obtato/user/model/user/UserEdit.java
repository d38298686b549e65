/*
 * Declares nothing beyond BaseModel, so it has only inherited members.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserEdit extends BaseModel {
}
