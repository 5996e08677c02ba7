package app.common;

import android.content.Context;

import java.util.Locale;

/**
 * Locale of the app's current configuration, as the event uploads report it.
 */
public final class AppLocale {
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguageTag(Context context) {
        return getLocale(context).toLanguageTag();
    }
}
