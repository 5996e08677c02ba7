// Stand-in for the AdMob SDK's NativeAdView: the root view of a native ad. It shows the ad's media,
// records the impression when the ad is bound and reports clicks on the registered asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private MediaView mediaView;
    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Binds the ad to the registered views; call it after registering them. */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad == null) {
            return;
        }
        if (mediaView != null) {
            mediaView.setMediaContent(ad.getMediaContent());
        }
        View[] assetViews = {mediaView, iconView, headlineView, bodyView, callToActionView};
        for (View assetView : assetViews) {
            if (assetView != null) {
                assetView.setOnClickListener(this::onAssetClicked);
            }
        }
        ad.recordImpression();
    }

    private void onAssetClicked(View view) {
        if (nativeAd != null) {
            nativeAd.recordClick();
        }
    }
}
