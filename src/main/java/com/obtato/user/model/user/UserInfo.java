package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

/**
 * A signed-in user as a login answer gives it; UserLoginInfo carries the fields.
 */
public class UserInfo extends BaseModel {
}
