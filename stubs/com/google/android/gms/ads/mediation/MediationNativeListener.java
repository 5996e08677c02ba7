// Stand-in for the AdMob SDK's MediationNativeListener: where a mediation adapter reports native
// ad events.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

public interface MediationNativeListener {

    void onNativeFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error);
}
