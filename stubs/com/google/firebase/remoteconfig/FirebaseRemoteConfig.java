// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: fetchAndActivate() and the value
// getters the app calls. Values come from the replacement server of ConfigFetchHandler and are
// kept in the app's preferences.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppHolder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final ConfigCacheClient fetchedConfigs;
    private final ConfigCacheClient activatedConfigs;
    private final ConfigFetchHandler fetchHandler;

    FirebaseRemoteConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
        fetchedConfigs = new ConfigCacheClient(prefs, "fetched");
        activatedConfigs = new ConfigCacheClient(prefs, "activated");
        fetchHandler = new ConfigFetchHandler(executor, fetchedConfigs, new FirebaseInstallations(context), prefs);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(AppHolder.getApp());
        }
        return instance;
    }

    /** True when fetched values were new and are now active. */
    public Task<Boolean> fetchAndActivate() {
        return fetchHandler.fetch().onSuccessTask(executor, response -> {
            // Firebase's fetchAndActivate activates after any successful fetch, but this stub
            // activates only when the server sent values, so values fetched earlier and not yet
            // activated stay inactive after a throttled fetch.
            if (response.getStatus() != ConfigFetchHandler.FetchResponse.BACKEND_UPDATES_FETCHED) {
                return Tasks.forResult(false);
            }
            return activate();
        });
    }

    public Task<Boolean> activate() {
        Map<String, String> fetched = fetchedConfigs.get();
        if (fetched.equals(activatedConfigs.get())) {
            return Tasks.forResult(false);
        }
        return activatedConfigs.put(fetched).continueWith(executor, task -> true);
    }

    public String getString(String key) {
        String value = activatedConfigs.get().get(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        // Firebase also reads "t" and "y" as true; this stub does not, so they give false.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
