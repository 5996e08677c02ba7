/*
 * Receives the outcome of an interstitial load and passes it, with the adapter, to the mediation
 * listener. On success the ad is stored on the adapter and given a full-screen callback before the
 * listener hears of the load.
 */
package app.ads.mediation;

import com.google.android.gms.ads.LoadAdError;

import com.google.ads.mediation.AbstractAdViewAdapter;

import com.google.android.gms.ads.internal.MediationCallbacks;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
        public final AbstractAdViewAdapter adapter;
        public final MediationInterstitialListener listener;

        public InterstitialLoadListener(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            ((MediationCallbacks)this.listener).onInterstitialFailedToLoad(this.adapter, error);
        }

        @Override
        public final void onAdLoaded(InterstitialAd ad) {
            AbstractAdViewAdapter adViewAdapter = this.adapter;
            // Stored before onInterstitialLoaded, so the adapter already holds the ad when the
            // listener reacts; the callback is attached at the same point, so full-screen events
            // from the first show reach the same listener.
            adViewAdapter.mInterstitialAd = ad;
            ad.setFullScreenContentCallback(new InterstitialCallback(adViewAdapter, this.listener));
            ((MediationCallbacks)this.listener).onInterstitialLoaded(this.adapter);
        }
    }
