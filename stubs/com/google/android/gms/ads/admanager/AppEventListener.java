// Stand-in for the AdMob SDK's AppEventListener: told about app events an ad sends.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {

    void onAppEvent(String name, String data);
}
