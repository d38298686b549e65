/*
 * Empty subclass of BaseModel that holds only inherited fields and methods.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

public class UserUpdateUserGender extends BaseModel {
}
