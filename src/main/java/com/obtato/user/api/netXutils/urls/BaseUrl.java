/*
 * Holds the server root, fetched once, that every URL class puts before its paths.
 */
package com.obtato.user.api.netXutils.urls;

import com.obtato.user.AppConfig;

public class BaseUrl {
    static String url= AppConfig.getUrl();
}
