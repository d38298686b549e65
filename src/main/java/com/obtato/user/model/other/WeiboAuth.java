package com.obtato.user.model.other;

import com.obtato.user.model.user.UserInfo;

/**
 * 微博授权
 */
public class WeiboAuth extends UserInfo {
}
