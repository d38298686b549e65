package com.obtato.user;

/**
 * App settings: the backend's base URL (system property obtato.server) and the APK download address.
 */
public class AppConfig {

    public static String getUrl() {
        return System.getProperty("obtato.server", "http://localhost:8080");
    }

    public static String APK_DOWNLOAD_URL = getUrl() + "/android/download/obtato.apk";
}
