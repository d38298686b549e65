/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): the platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * A platform to sign in with or share to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_FAVORITE, SINA
}
