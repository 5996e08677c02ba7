// Stand-in for the AdMob SDK's internal mediation callbacks: the object a mediation adapter reports
// banner, interstitial and native events to. It relays them to the SDK's remote listener.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.nativead.TemplateAd;
import com.google.android.gms.common.internal.Preconditions;

public final class MediationCallbacks
        implements MediationBannerListener, MediationInterstitialListener, MediationNativeListener {

    public final RemoteAdListener remoteListener;
    /** The loaded template ad, or null. */
    public TemplateAd templateAd;
    /** The mapper of the loaded native ad (an app.ads.mediation.NativeAdData), or null. */
    public Object nativeMapper;

    public MediationCallbacks(RemoteAdListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    @Override
    public void onBannerFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error) {
        relayFailedToLoad(error);
    }

    @Override
    public void onNativeFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error) {
        relayFailedToLoad(error);
    }

    @Override
    public void onInterstitialLoaded(AbstractAdViewAdapter adapter) {
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AdLogger.debug("Adapter called onAdLoaded.");
        try {
            remoteListener.onAdLoaded();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onInterstitialFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error) {
        relayFailedToLoad(error);
    }

    @Override
    public void onInterstitialOpened(AbstractAdViewAdapter adapter) {
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AdLogger.debug("Adapter called onAdOpened.");
        try {
            remoteListener.onAdOpened();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onInterstitialClosed(AbstractAdViewAdapter adapter) {
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AdLogger.debug("Adapter called onAdClosed.");
        try {
            remoteListener.onAdClosed();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }

    private void relayFailedToLoad(LoadAdError error) {
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AdLogger.debug("Adapter called onAdFailedToLoad with error " + error.getCode() + ": "
                + error.getMessage());
        try {
            remoteListener.onAdFailedToLoad(error.getCode());
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }
}
