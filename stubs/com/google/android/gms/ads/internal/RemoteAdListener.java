// Stand-in for the AdMob SDK's internal remote ad listener: the SDK-side listener a mediation
// adapter reports to. Each method is a remote call and may throw RemoteException.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

public interface RemoteAdListener {

    void onAdClicked() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdFailedToLoad(int errorCode) throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAppEvent(String name, String data) throws RemoteException;
}
