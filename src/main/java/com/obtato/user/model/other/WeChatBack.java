package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

/**
 * What the WeChat sign-in hands back: the user's openid and the access token.
 */
public class WeChatBack extends BaseModel {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
