package com.obtato.user.api.netXutils;

import com.google.gson.Gson;

/**
 * The one Gson instance the app parses server JSON with.
 */
public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
