package app.ads2;

import adapi.LoadError;

import com.google.ads.mediation.AbstractAdViewAdapter;

import core.MediationCallbacks;

import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

import mediation.MediationInterstitialListener;

public final class InterstitialLoadListener extends InterstitialLoadCallback {
        public final AbstractAdViewAdapter adapter;
        public final MediationInterstitialListener listener;

        public InterstitialLoadListener(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public final void onAdFailedToLoad(LoadError error) {
            ((MediationCallbacks)this.listener).onInterstitialFailedToLoad(this.adapter, error);
        }

        @Override
        public final void onAdLoaded(Object result) {
            // The result must be an Interstitial, or the cast throws ClassCastException.
            Interstitial ad = (Interstitial)result;
            AbstractAdViewAdapter adViewAdapter = this.adapter;
            // The ad is stored on the adapter before loading is reported, so the adapter already
            // holds it when onInterstitialLoaded fires.
            adViewAdapter.mInterstitialAd = ad;
            // The content callback is attached before the load is reported, so show and dismiss
            // events are not missed.
            ad.setContentCallback(new InterstitialCallback(adViewAdapter, this.listener));
            ((MediationCallbacks)this.listener).onInterstitialLoaded(this.adapter);
        }
    }
