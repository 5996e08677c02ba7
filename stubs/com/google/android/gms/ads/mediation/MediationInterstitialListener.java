// Stand-in for the AdMob SDK's MediationInterstitialListener: where a mediation adapter reports
// interstitial events.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

public interface MediationInterstitialListener {

    void onInterstitialLoaded(AbstractAdViewAdapter adapter);

    void onInterstitialFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error);

    void onInterstitialOpened(AbstractAdViewAdapter adapter);

    void onInterstitialClosed(AbstractAdViewAdapter adapter);
}
