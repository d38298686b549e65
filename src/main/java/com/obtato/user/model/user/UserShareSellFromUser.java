package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

/**
 * The page url to share a seller with, URL-encoded.
 */
public class UserShareSellFromUser extends BaseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
