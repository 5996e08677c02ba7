package app.ads2;

import adapi.ContentCallback;

import com.google.ads.mediation.AbstractAdViewAdapter;

import core.MediationCallbacks;

import mediation.MediationInterstitialListener;

/**
 * Maps an interstitial being shown and dismissed to opened and closed on the mediation listener,
 * passing the owning adapter.
 */
public final class InterstitialCallback extends ContentCallback {
        public final AbstractAdViewAdapter adapter;
        public final MediationInterstitialListener listener;

        @Override
        public final void onAdDismissed() {
            ((MediationCallbacks)this.listener).onInterstitialClosed(this.adapter);
        }

        @Override
        public final void onAdShowed() {
            ((MediationCallbacks)this.listener).onInterstitialOpened(this.adapter);
        }

        public InterstitialCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }
    }
