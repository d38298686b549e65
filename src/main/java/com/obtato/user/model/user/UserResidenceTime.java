package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

/**
 * 停留时间
 */
public class UserResidenceTime extends BaseModel {
}
