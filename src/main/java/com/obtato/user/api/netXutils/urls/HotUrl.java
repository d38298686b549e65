/*
 * Feed endpoints, each built by appending a fixed path to the inherited base url when the class
 * initializes.
 */
package com.obtato.user.api.netXutils.urls;

/**
 * 猜你喜欢
 */
public class HotUrl extends BaseUrl {
    public static final String Url_hotGetList = url + "/app/hot/getlist";
    public static final String Url_hotGetInfo = url + "/app/hot/getInfo";
    public static final String Url_hotGetSuit = url + "/app/hot/getSuit";
    /**
     * The trailing slash means any value appended by a caller becomes its own path segment.
     */
    public static final String Url_hotGetSuitInfo = url + "/app/hot/getSuitInfo/";


    public static final String Url_hotGetcomment = url + "/app/hot/getcomment";
    public static final String Url_hotUpcomment = url + "/app/hot/upcomment";
    public static final String Url_hotAddcomment = url + "/app/hot/addcomment";


}
