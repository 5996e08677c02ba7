// Stand-in for the AdMob SDK's NativeAd: a native ad's assets, shown by the app in a NativeAdView.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdServing;

public abstract class NativeAd {

    private AdListener adListener;
    private boolean impressionRecorded;

    /** The ad reports its impression and clicks to the listener of the AdLoader that loaded it. */
    protected NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract ResponseInfo getResponseInfo();

    /** Releases the ad; it reports no further events. */
    public void destroy() {
        adListener = null;
    }

    /** Reports the impression, later on the main thread, the first time the ad is bound. */
    void recordImpression() {
        AdListener listener = adListener;
        if (impressionRecorded || listener == null) {
            return;
        }
        impressionRecorded = true;
        AdServing.post(listener::onAdImpression);
    }

    void recordClick() {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /**
     * The native ad listener a mediation adapter declares (app.ads.mediation.NativeAdListener implements it).
     * The stand-in never calls it, so it has no members.
     */
    public interface LoadListener {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
