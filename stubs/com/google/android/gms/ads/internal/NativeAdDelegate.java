// Stand-in for the AdMob SDK's internal remote native ad: the side that holds a native ad's assets.
// Each getter is a remote call and may throw RemoteException.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface NativeAdDelegate {

    String getHeadline() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    /** The star rating, or -1 when the ad has none. */
    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    /** The wrapped video, or null when the ad has none. */
    IObjectWrapper getVideo() throws RemoteException;

    /** The video controller, or null when the ad has no video. */
    RemoteVideoController getVideoController() throws RemoteException;
}
