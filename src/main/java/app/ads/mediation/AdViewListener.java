/*
 * Forwards banner ad view events from the ad SDK to a mediation listener. The closed, loaded,
 * opened, clicked and app-event callbacks share one sequence: require a non-null listener, check
 * for the main thread, log at debug level, then call the matching method on the listener's
 * remoteListener, logging any RemoteException instead of throwing. A load failure skips that
 * sequence and is reported to the listener together with the adapter. Both fields are final and
 * set only by the constructor.
 */
package app.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.ads.internal.AdClickListener;
import com.google.android.gms.ads.internal.MediationCallbacks;

import com.google.android.gms.ads.admanager.AppEventListener;

import com.google.android.gms.ads.internal.AdLogger;

import com.google.android.gms.ads.mediation.MediationBannerListener;

import java.util.Objects;

/**
 * Relays banner ad events to the remote listener. The listener must be a MediationCallbacks, or
 * each cast throws ClassCastException.
 */
public final class AdViewListener extends AdListener implements AppEventListener, AdClickListener {
        /**
         * Read only by onAdFailedToLoad; the other callbacks never use it.
         */
        public final AbstractAdViewAdapter adapter;
        /**
         * Cast to MediationCallbacks at each use instead of being stored with that type, so a
         * wrong listener type is only detected when an event arrives.
         */
        public final MediationBannerListener listener;

        @Override
        public final void onAdClosed() {
            MediationBannerListener bannerListener = this.listener;
            // A null listener throws NullPointerException before anything is logged or forwarded.
            Objects.requireNonNull(bannerListener);
            // Off the main thread this check throws with the given message, so nothing is logged
            // or relayed.
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdClosed.");

            // A RemoteException is logged and swallowed, so a failed relay never propagates into
            // the ad SDK's callback.
            try {
                ((MediationCallbacks)bannerListener).remoteListener.onAdClosed();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        /**
         * Load failures go through onBannerFailedToLoad with the adapter, not directly to the
         * remote listener.
         */
        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            ((MediationCallbacks)this.listener).onBannerFailedToLoad(this.adapter, error);
        }

        /**
         * Same guard, thread check, log and relay steps as onAdClosed, differing only in the
         * remote method called.
         */
        @Override
        public final void onAdLoaded() {
            MediationBannerListener bannerListener = this.listener;
            Objects.requireNonNull(bannerListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdLoaded.");

            try {
                ((MediationCallbacks)bannerListener).remoteListener.onAdLoaded();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        /**
         * Mirrors onAdLoaded; a failed remote call is logged once and the open is not retried.
         */
        @Override
        public final void onAdOpened() {
            MediationBannerListener bannerListener = this.listener;
            Objects.requireNonNull(bannerListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdOpened.");

            try {
                ((MediationCallbacks)bannerListener).remoteListener.onAdOpened();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        /**
         * Unlike a load failure, the click goes straight to remoteListener without the adapter.
         */
        @Override
        public final void onAdClicked() {
            MediationBannerListener bannerListener = this.listener;
            Objects.requireNonNull(bannerListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAdClicked.");

            try {
                ((MediationCallbacks)bannerListener).remoteListener.onAdClicked();
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        /**
         * The event name and data are passed on unchanged; neither is checked, so nulls reach the
         * remote listener as given.
         */
        @Override
        public final void onAppEvent(String name, String data) {
            MediationBannerListener bannerListener = this.listener;
            Objects.requireNonNull(bannerListener);
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            AdLogger.debug("Adapter called onAppEvent.");

            try {
                ((MediationCallbacks)bannerListener).remoteListener.onAppEvent(name, data);
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }

        }

        /**
         * Holds the adapter that is reported on load failure and the listener that receives every
         * event.
         */
        public AdViewListener(AbstractAdViewAdapter adapter, MediationBannerListener listener) {
            // Neither argument is checked here; a null or non-MediationCallbacks listener fails
            // only when the first event arrives.
            this.adapter = adapter;
            this.listener = listener;
        }
    }
