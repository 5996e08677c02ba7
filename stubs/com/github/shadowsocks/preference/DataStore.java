// Stand-in for Shadowsocks core's class DataStore (only the parts this app uses).
package com.github.shadowsocks.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.shadowsocks.Core;

/** Small settings store backed by SharedPreferences on Core.app. */
public final class DataStore {
    private static final String PREFS_NAME = "shadowsocks_datastore";
    private static final String KEY_PROFILE_ID = "profileId";

    private DataStore() {
    }

    private static SharedPreferences prefs() {
        if (Core.app == null) {
            throw new IllegalStateException("Core.init(Application) has not been called");
        }
        return Core.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Id of the selected profile, 0 when none has been chosen. */
    public static long getProfileId() {
        return prefs().getLong(KEY_PROFILE_ID, 0L);
    }

    public static void setProfileId(long profileId) {
        prefs().edit().putLong(KEY_PROFILE_ID, profileId).apply();
    }
}
