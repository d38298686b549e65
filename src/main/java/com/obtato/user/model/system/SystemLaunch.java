package com.obtato.user.model.system;

import com.obtato.user.model.BaseModel;

/**
 * 启动
 */
public class SystemLaunch extends BaseModel {
}
