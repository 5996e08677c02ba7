package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import com.garvalin.efficienttool.ad.AdConfig;

import java.util.ArrayList;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {


    /**
     * Continuation 用于传递加载结果。它是一个类型为 Boolean 的协程回调，当广告加载成功或失败时，会将结果传递回调用者。
     */
    public final Continuation<Boolean> loadResult;

    public final AdConfig config;

    /**
     * adKey 广告widgetKey
     */
    public final String adKey;

    public AppOpenLoadCallback(String key, Continuation<? super Boolean> result, AdConfig config) {
        this.adKey = key;
        this.loadResult = (Continuation<Boolean>) result;
        this.config = config;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        this.loadResult.resumeWith(false);
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {

        // Same four-slot layout as the interstitial entry: ad, config.getOut(), load time in
        // milliseconds, VPN IP.
        ArrayList<Object> entry = CollectionsKt.arrayListOf(new Object[]{ad, config.getOut(), System.currentTimeMillis(), AdManager.INSTANCE.getVpnIp()});
        // Stored before resumeWith(true), so the entry is in pendingAds when the caller resumes; an earlier
        // entry for adKey is replaced.
        AdManager.INSTANCE.getPendingAds().put(adKey, entry);
        this.loadResult.resumeWith(true);
    }
}
