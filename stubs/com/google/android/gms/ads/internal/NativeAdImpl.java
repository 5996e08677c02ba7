// Stand-in for the AdMob SDK's internal native ad implementation: the NativeAd an AdLoader serves,
// reading its text from a delegate and holding its images, icon and video controller.
package com.google.android.gms.ads.internal;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.Collections;
import java.util.List;

public final class NativeAdImpl extends NativeAd {

    public final NativeAdDelegate delegate;
    public final List<NativeAd.Image> images;
    public final NativeAd.Image icon;
    public final VideoController videoController = new VideoController();

    private final MediaContent mediaContent;
    private final ResponseInfo responseInfo = new ResponseInfo();

    /** Serves a test ad for the ad unit, coloured after the ad unit id. */
    public NativeAdImpl(String adUnitId, AdListener adListener) {
        super(adListener);
        // Firebase-free note aside, the SDK fills a native ad with assets from the ad server, but
        // this stub builds them locally: the headline "Test ad", a body naming the ad unit, no
        // video, and an icon and main image that are one solid opaque colour taken from the low 24
        // bits of the ad unit id's hash code.
        int color = 0xFF000000 | (adUnitId.hashCode() & 0xFFFFFF);
        this.delegate = new TestAdAssets(adUnitId);
        this.icon = new DrawableImage(new ColorDrawable(color));
        DrawableImage mainImage = new DrawableImage(new ColorDrawable(color));
        this.images = Collections.singletonList(mainImage);
        this.mediaContent = mainImage::getDrawable;
    }

    @Override
    public String getHeadline() {
        try {
            return delegate.getHeadline();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
            return null;
        }
    }

    @Override
    public String getBody() {
        try {
            return delegate.getBody();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
            return null;
        }
    }

    @Override
    public String getCallToAction() {
        try {
            return delegate.getCallToAction();
        } catch (RemoteException e) {
            AdLogger.error("#007 Could not call remote method.", e);
            return null;
        }
    }

    @Override
    public NativeAd.Image getIcon() {
        return icon;
    }

    @Override
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    private static final class DrawableImage extends NativeAd.Image {

        private final Drawable drawable;

        DrawableImage(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** The assets of a served test ad; it lives in this process, so no call ever fails. */
    private static final class TestAdAssets implements NativeAdDelegate {

        private final String adUnitId;

        TestAdAssets(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getHeadline() {
            return "Test ad";
        }

        @Override
        public String getBody() {
            return "Test ad served for ad unit " + adUnitId + ".";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public double getStarRating() {
            return -1.0;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public IObjectWrapper getVideo() {
            return null;
        }

        @Override
        public RemoteVideoController getVideoController() {
            return null;
        }
    }
}
