package com.obtato.user.model.other;

import com.obtato.user.model.user.UserInfo;

/**
 * 微信授权
 */
public class WechatAuth extends UserInfo {
}
