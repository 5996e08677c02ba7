// Stand-in for the AdMob SDK's internal logger: writes the SDK's messages to logcat.
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class AdLogger {

    private static final String TAG = "Ads";

    private AdLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs, at the given android.util.Log priority, that a remote call failed. */
    public static void log(int priority) {
        Log.println(priority, TAG, "#007 Could not call remote method.");
    }
}
