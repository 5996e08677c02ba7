// Stand-in for the AdMob SDK's AdLoadCallback: told whether a full-screen ad load succeeded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
