/*
 * Keeps values for one zone in Android SharedPreferences, turning each value into a JSON string on
 * save and back into an object on resolve. The zone name is both the preferences file name and the
 * provider id that getProviderIden returns. The Gson-backed processor is the only link between
 * stored strings and objects, working through UTF-8 bytes in both directions. Writes use apply, so
 * they reach memory at once and disk later.
 */
package com.ixratro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixratro.data.IJsonProcessor;

import java.nio.charset.StandardCharsets;

/**
 * Key-value store for one zone: each value is kept as JSON in the SharedPreferences named by the
 * zone.
 */
public class StorageProxy implements IStorageProvider {

    private final String zoneName;
    private final SharedPreferences preferences;
    /**
     * Each proxy builds its own processor, so no Gson instance is shared between zones.
     */
    private final IJsonProcessor jsonProcessor = new GsonProcessor();

    public StorageProxy(Context context, String zoneName) {
        this.zoneName = zoneName;
        // Two proxies made with the same zone name open the same preferences file and see each
        // other's keys.
        this.preferences = context.getSharedPreferences(zoneName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean exist(String key) {
        return preferences.contains(key);
    }

    @Override
    public String getProviderIden() {
        return zoneName;
    }

    @Override
    public void remove(String key) {
        // apply updates the in-memory map at once, so a following exist or resolve already sees
        // the change.
        preferences.edit().remove(key).apply();
    }

    @Override
    public void removeAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    @Override
    public <X> X resolve(String key, Class<X> type) {
        // The null default is what tells a missing key apart from a stored value.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The string is turned into UTF-8 bytes only because the processor works on bytes;
        // GsonProcessor turns them straight back into a string.
        return jsonProcessor.deserialize(json.getBytes(StandardCharsets.UTF_8), type);
    }

    @Override
    public void save(String key, Object value) {
        // A null value is still stored, as Gson's "null" text, so exist then reports the key as
        // present.
        preferences.edit().putString(key, new String(jsonProcessor.serialize(value), StandardCharsets.UTF_8)).apply();
    }

    /**
     * JSON through Gson, as UTF-8 bytes.
     */
    private static class GsonProcessor implements IJsonProcessor {
        private final Gson gson = new Gson();

        @Override
        public <T> T deserialize(byte[] data, Class<T> type) {
            // Gson maps the JSON onto the given class by field names.
            return gson.fromJson(new String(data, StandardCharsets.UTF_8), type);
        }

        @Override
        public byte[] serialize(Object obj) {
            // Serializes by the object's runtime class.
            return gson.toJson(obj).getBytes(StandardCharsets.UTF_8);
        }
    }
}
