// Stand-in for the AdMob SDK's internal click listener: told when an ad is clicked.
package com.google.android.gms.ads.internal;

public interface AdClickListener {

    void onAdClicked();
}
