package com.obtato.user.model.system;

import com.obtato.user.model.BaseModel;

/**
 * 首页弹幕
 */
public class SystemBulletScreen extends BaseModel {
}
