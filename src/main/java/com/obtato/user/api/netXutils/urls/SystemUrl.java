/*
 * System endpoints for alert messages, bullet screen, launch and exception reporting, each joined
 * to the base url when the class initializes.
 */
package com.obtato.user.api.netXutils.urls;

public class SystemUrl extends BaseUrl {

    public static final String Url_systemAlertmessage = url + "/app/system/alertmessage";
    public static final String Url_systemBulletscreen = url + "/app/system/bulletscreen";
    public static final String Url_systemLaunch = url + "/app/system/launch";
    public static final String Url_systemAddexection = url + "/app/system/addexception";
}
