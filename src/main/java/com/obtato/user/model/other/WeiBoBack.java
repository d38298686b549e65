package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

/**
 * What the Weibo sign-in hands back: the user's uid and the access token.
 */
public class WeiBoBack extends BaseModel {
    private String uid;
    private String access_token;

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
