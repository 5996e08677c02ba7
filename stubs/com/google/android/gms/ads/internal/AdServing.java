// Part of the AdMob SDK stand-in (stands in for the SDK's internal ad serving): every load is
// answered on the main thread, and any non-blank ad unit id is filled.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

public final class AdServing {

    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdServing() {
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Returns the load error for a null or blank ad unit id, or null when the id can be served. */
    public static LoadAdError checkAdUnitId(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(1, "Invalid ad unit ID.", ERROR_DOMAIN);
        }
        return null;
    }
}
