package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

/**
 * 设备唯一
 */
public class UserDeviceToken extends BaseModel {
}
