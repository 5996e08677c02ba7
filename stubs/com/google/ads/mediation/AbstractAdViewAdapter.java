// Stand-in for the AdMob SDK's AbstractAdViewAdapter: the mediation adapter that serves AdMob ads;
// it holds the interstitial it loaded.
package com.google.ads.mediation;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AbstractAdViewAdapter {

    /** The loaded interstitial, or null. */
    public InterstitialAd mInterstitialAd;
}
