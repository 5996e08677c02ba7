// Stand-in for the AdMob SDK's InterstitialAd: a full-screen ad shown between screens.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /** Loads an interstitial; the callback is told the result later on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        serve(adUnitId, callback, InterstitialAd::new);
    }
}
