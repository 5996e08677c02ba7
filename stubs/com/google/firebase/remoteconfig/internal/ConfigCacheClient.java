// Stand-in for Firebase Remote Config's ConfigCacheClient: one set of config values kept in the
// app's preferences (the fetched set, or the activated one).
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigCacheClient {
    private final SharedPreferences prefs;
    private final String key;

    public ConfigCacheClient(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public Task<Map<String, String>> put(Map<String, String> configs) {
        prefs.edit().putString(key, new JSONObject(configs).toString()).commit();
        return Tasks.forResult(configs);
    }

    /**
     * Firebase's cache reads asynchronously and returns a Task; this one reads preferences
     * synchronously and gives an empty map for unreadable data.
     */
    public Map<String, String> get() {
        Map<String, String> configs = new HashMap<>();
        try {
            JSONObject json = new JSONObject(prefs.getString(key, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                configs.put(name, json.getString(name));
            }
        } catch (Exception e) {
            return configs;
        }
        return configs;
    }
}
