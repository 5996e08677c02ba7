/*
 * Translates full-screen lifecycle callbacks into interstitial mediation events, with no logging
 * or exception handling around either call.
 */
package app.ads.mediation;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.google.ads.mediation.AbstractAdViewAdapter;

import com.google.android.gms.ads.internal.MediationCallbacks;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Maps an interstitial being shown and dismissed to opened and closed on the mediation listener,
 * passing the owning adapter.
 */
public final class InterstitialCallback extends FullScreenContentCallback {
        public final AbstractAdViewAdapter adapter;
        public final MediationInterstitialListener listener;

        /**
         * There is no guard here, so a null listener throws NullPointerException and a listener of
         * another type throws ClassCastException.
         */
        @Override
        public final void onAdDismissedFullScreenContent() {
            ((MediationCallbacks)this.listener).onInterstitialClosed(this.adapter);
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            ((MediationCallbacks)this.listener).onInterstitialOpened(this.adapter);
        }

        /**
         * No checks are made on either argument; the same adapter is handed to both the opened and
         * the closed report.
         */
        public InterstitialCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }
    }
