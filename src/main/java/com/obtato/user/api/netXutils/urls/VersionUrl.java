/*
 * Endpoints for the version check and the splash advert list; the advert path sits under /app
 * instead of /android.
 */
package com.obtato.user.api.netXutils.urls;

public class VersionUrl extends BaseUrl {
    public static final String Url_version = url + "/android/versionInformation";
    public static final String Url_splashimg = url + "/app/adv/advList";
}
