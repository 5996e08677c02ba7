/*
 * Copies a loaded native ad's assets into plain public fields. Text, rating, video and controller
 * are read from the ad's remote delegate, and images and icon from the ad's own fields. Each
 * remote read that throws RemoteException is logged at error level and leaves its field empty
 * instead of aborting, so a partly failing ad still yields an object. NativeAdListener reads the
 * two override flags set here to decide whether impressions and clicks are forwarded.
 */
package app.ads.mediation;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.VideoController;

import com.google.android.gms.ads.internal.NativeAdImpl;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import com.google.android.gms.ads.internal.AdLogger;

import com.google.android.gms.ads.nativead.NativeAd.Image;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public final class NativeAdData {

    public String headline;
    public List<Image> images;
    public String body;
    public Image icon;
    public String callToAction;
    public String advertiser;
    public Double starRating;
    public String store;
    public String price;
    public Object video;
    public VideoController videoController;
    public boolean overrideImpressionRecording;
    public boolean overrideClickHandling;
    public Bundle extras = new Bundle();

    public NativeAdData(NativeAd nativeAd) {
        NativeAdImpl ad = (NativeAdImpl)nativeAd;
        // One local is reused for every text asset; each try block either overwrites it or sets it
        // to null, so a failed read never leaks the previous field's text.
        String text;
        try {
            text = ad.delegate.getHeadline();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.headline = text;
        // Images and icon come from the ad object directly rather than through the delegate, so
        // they need no RemoteException handling.
        this.images = ad.images;
        try {
            text = ad.delegate.getBody();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.body = text;
        this.icon = ad.icon;
        try {
            text = ad.delegate.getCallToAction();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.callToAction = text;
        try {
            text = ad.delegate.getAdvertiser();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.advertiser = text;
        double rating;
        try {
            rating = ad.delegate.getStarRating();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            rating = -1.0D;
        }

        // -1 stands for a missing rating.
        Double ratingValue;
        // A reported 4.5 becomes Double 4.5, while -1.0, whether from the remote side or from the
        // catch branch, becomes null.
        if (rating != -1.0D) {
            ratingValue = Double.valueOf(rating);
        } else {
            ratingValue = null;
        }

        this.starRating = ratingValue;
        try {
            text = ad.delegate.getStore();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.store = text;
        try {
            text = ad.delegate.getPrice();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            text = null;
        }

        this.price = text;
        IObjectWrapper handle;
        try {
            handle = ad.delegate.getVideo();
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
            handle = null;
        }

        Object video;
        // The video arrives as a wrapped handle; it is unwrapped only when present, and otherwise
        // video stays null.
        if (handle != null) {
            video = ObjectWrapper.unwrap(handle);
        } else {
            video = null;
        }

        this.video = video;
        // Both overrides are always true here, so NativeAdListener forwards impressions and clicks
        // for this mapper.
        this.overrideImpressionRecording = true;
        this.overrideClickHandling = true;
        try {
            // The controller is attached only when the remote side reports one. On failure,
            // videoController is still set to the local controller.
            if (ad.delegate.getVideoController() != null) {
                ad.videoController.setRemoteController(ad.delegate.getVideoController());
            }
        } catch (RemoteException e) {
            AdLogger.log(Log.ERROR);
        }

        // Assigned after the remote controller is attached, so callers get a local controller that
        // is already linked when the ad reports one.
        this.videoController = ad.videoController;
    }
}
