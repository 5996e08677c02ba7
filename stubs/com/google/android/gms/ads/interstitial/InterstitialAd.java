// Stand-in for the AdMob SDK's InterstitialAd: a full-screen ad shown between screens.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class InterstitialAd {

    private final FullScreenAd ad;

    private InterstitialAd(String adUnitId) {
        this.ad = new FullScreenAd(adUnitId);
    }

    /** Loads an interstitial; the callback is told the result later on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        AdServing.post(() -> {
            LoadAdError error = AdServing.checkAdUnitId(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    public ResponseInfo getResponseInfo() {
        return ad.getResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    public void show(Activity activity) {
        ad.show(activity);
    }
}
