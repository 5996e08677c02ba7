/*
 * Saves one string preference with apply(), which updates memory at once and writes to disk in the
 * background.
 */
package app.events;

import android.content.SharedPreferences;

public final class PrefsUtil {

    public static void saveString(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

}
