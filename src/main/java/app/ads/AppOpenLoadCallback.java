package app.ads;

import a5.k_2;

import com.garvalin.efficienttool.ad.AdConfig;

import java.util.ArrayList;

public final class AppOpenLoadCallback extends c5.a_2.a_3 {


    /**
     * Continuation 用于传递加载结果。它是一个类型为 Boolean 的协程回调，当广告加载成功或失败时，会将结果传递回调用者。
     */
    public final na.d_2<Boolean> loadResult;

    public final AdConfig config;

    /**
     * adKey 广告widgetKey
     */
    public final String adKey;

    public AppOpenLoadCallback(String key, na.d_2<? super Boolean> result, AdConfig config) {
        this.adKey = key;
        this.loadResult = (na.d_2<Boolean>) result;
        this.config = config;
    }

    @Override
    public void a(k_2 adError) {

        this.loadResult.l(false);
    }

    @Override
    public void b(Object obj) {

        c5.a_2 ad = (c5.a_2) obj;
        // Same four-slot layout as the interstitial entry: ad, config.getOut(), load time in
        // milliseconds, VPN IP.
        ArrayList<Object> pair = e.h_2.a(new Object[]{ad, config.getOut(), System.currentTimeMillis(), AdManager.INSTANCE.getVpnIp()});
        // Stored before l(true), so the entry is in pendingAds when the caller resumes; an earlier
        // entry for adKey is replaced.
        AdManager.pendingAds.put(adKey, pair);
        this.loadResult.l(true);
    }
}
