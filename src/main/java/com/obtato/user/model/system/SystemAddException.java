package com.obtato.user.model.system;

import com.obtato.user.model.BaseModel;

/**
 * 异常捕捉
 */
public class SystemAddException extends BaseModel {
}
