/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): no push service is reached; the client id is a
 * random UUID made once and kept in SharedPreferences, so it stays the same for this install.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this install's push client id.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
