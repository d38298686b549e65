package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

/**
 * 用户风格
 */
public class UserStyleInfo extends BaseModel {
}
