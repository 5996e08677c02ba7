// Stand-in for the AdMob SDK's MediationBannerListener: where a mediation adapter reports banner
// events.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

public interface MediationBannerListener {

    void onBannerFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error);
}
