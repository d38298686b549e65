/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): the global setting the app writes; nothing
 * reads it, since no platform is reached.
 */
package com.umeng.socialize;

/**
 * Global settings of the social SDK.
 */
public class Config {
    public static String REDIRECT_URL = "";
}
