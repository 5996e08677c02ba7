/*
 * Turns ad lifecycle events of a native ad into calls on the mediation listener's remote listener.
 * Load failures go to onNativeFailedToLoad with the adapter, and closed and opened events are
 * forwarded without a gate. Impressions and clicks pass a gate that, for ads without a template,
 * consults the NativeAdData mapper stored on the listener. Each forwarding method first requires a
 * non-null listener and the main UI thread, and a RemoteException from the remote side is logged
 * with code #007 instead of propagating.
 */
package app.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.ads.internal.MediationCallbacks;

import com.google.android.gms.ads.internal.AdLogger;

import com.google.android.gms.ads.mediation.MediationNativeListener;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.TemplateAd;

import java.util.Objects;

public final class NativeAdListener extends AdListener implements NativeAd.LoadListener, TemplateAd.LoadListener, TemplateAd.ClickListener {
        public final AbstractAdViewAdapter adapter;
        public final MediationNativeListener listener;

        @Override
        public final void onAdClosed() {
            MediationNativeListener nativeListener = this.listener;
            // Throws NullPointerException if the listener was constructed as null; the main-thread
            // check that follows fails off the UI thread, so these events cannot be relayed from a
            // background thread.
            Objects.requireNonNull(nativeListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdClosed.");

            try {
                ((MediationCallbacks)nativeListener).remoteListener.onAdClosed();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            ((MediationCallbacks)this.listener).onNativeFailedToLoad(this.adapter, error);
        }

        @Override
        public final void onAdImpression() {
            MediationNativeListener nativeListener = this.listener;
            Objects.requireNonNull(nativeListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            RemoteException error;
            // Without a template ad, impressions are only forwarded when the mapper allows it.
            if (((MediationCallbacks)nativeListener).templateAd == null) {
                NativeAdData mapper = (NativeAdData)((MediationCallbacks)nativeListener).nativeMapper;
                if (mapper != null) {
                    // NativeAdData's constructor sets this flag to true, so this return is reached
                    // only if the flag has been cleared afterwards.
                    if (!mapper.overrideImpressionRecording) {
                        AdLogger.debug("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
                        return;
                    }
                } else {
                    error = null;
                    AdLogger.error("#007 Could not call remote method.", error);
                    return;
                }
            }

            AdLogger.debug("Adapter called onAdImpression.");

            try {
                ((MediationCallbacks)nativeListener).remoteListener.onAdImpression();
            } catch (RemoteException e) {
                error = e;
                AdLogger.error("#007 Could not call remote method.", error);
            }

        }

        /**
         * Left empty, so a load success arriving through this callback reaches no listener.
         */
        @Override
        public final void onAdLoaded() {
        }

        @Override
        public final void onAdOpened() {
            MediationNativeListener nativeListener = this.listener;
            Objects.requireNonNull(nativeListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdOpened.");

            try {
                ((MediationCallbacks)nativeListener).remoteListener.onAdOpened();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        @Override
        public final void onAdClicked() {
            MediationNativeListener nativeListener = this.listener;
            Objects.requireNonNull(nativeListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            RemoteException error;
            // Without a template ad, clicks are only forwarded when the mapper allows it.
            if (((MediationCallbacks)nativeListener).templateAd == null) {
                NativeAdData mapper = (NativeAdData)((MediationCallbacks)nativeListener).nativeMapper;
                if (mapper != null) {
                    if (!mapper.overrideClickHandling) {
                        AdLogger.debug("Could not call onAdClicked since setOverrideClickHandling is not set to true");
                        return;
                    }
                } else {
                    error = null;
                    AdLogger.error("#007 Could not call remote method.", error);
                    return;
                }
            }

            AdLogger.debug("Adapter called onAdClicked.");

            try {
                ((MediationCallbacks)nativeListener).remoteListener.onAdClicked();
            } catch (RemoteException e) {
                error = e;
                AdLogger.error("#007 Could not call remote method.", error);
            }

        }

        /**
         * The adapter is passed back only on load failure; the other events go to the listener
         * alone.
         */
        public NativeAdListener(AbstractAdViewAdapter adapter, MediationNativeListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }
    }
