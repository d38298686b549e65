/*
 * Suit endpoint addresses: each is the inherited url base plus a path under /app/suit, the last
 * one listing suits by seller id.
 */
package com.obtato.user.api.netXutils.urls;

/**
 * 组合接口地址
 */
public class SuitUrl extends BaseUrl {
    public static final String Url_suitGet = url + "/app/suit/get";
    public static final String Url_suitFavourite = url + "/app/suit/favourite";
    public static final String Url_suitFavouriteSuitList = url + "/app/suit/favouritesuitlist";
    public static final String Url_suitUserGetSuitListBySellerId = url + "/app/suit/usergetsuitlistbysellerid";
}
