package app.events;

import android.content.SharedPreferences;

public final class PrefsUtil {

    /**
     * apply() persists in the background; reads through the same preferences see the value at
     * once.
     */
    public static void saveString(SharedPreferences sharedPreferences, String k, String v) {
        sharedPreferences.edit().putString(k, v).apply();
    }

}
