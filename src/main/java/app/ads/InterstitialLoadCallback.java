package app.ads;

import com.garvalin.efficienttool.ad.AdConfig;

import java.util.ArrayList;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

/**
 * InterstitialLoadCallback 继承 InterstitialAdLoadCallback，用于处理加载插页式广告的回调。
 * <p>
 * 它接收加载过程中的回调事件，处理插页式广告的加载结果，并在加载成功时进行相应的操作。
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {


    public final String adKey;
    /**
     * Continuation 用于传递加载结果。它是一个类型为 Boolean 的协程回调，当插页式广告加载成功或失败时，会将结果传递回调用者。
     */
    public final Continuation<Boolean> loadResult;

    /**
     * config 用于存储广告的配置信息，包括广告类型、广告ID等。
     * 在插页广告加载成功时，记录其中的 out 值。
     */
    public final AdConfig config;


    public InterstitialLoadCallback(String key, Continuation<? super Boolean> result, AdConfig config) {
        this.adKey = key;
        this.loadResult = (Continuation<Boolean>) result;
        this.config = config;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        loadResult.resumeWith(false);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Entry layout: index 0 the ad, 1 config.getOut(), 2 load time in milliseconds, 3 the VPN
        // IP; the show callbacks read index 3 as a String.
        ArrayList<Object> entry = CollectionsKt.arrayListOf(new Object[]{ad, config.getOut(), System.currentTimeMillis(), AdManager.INSTANCE.getVpnIp()});

        // Replaces any earlier entry for the same key, and runs before resumeWith(true), so the entry
        // exists when the caller resumes.
        AdManager.INSTANCE.getPendingAds().put(adKey, entry);
        loadResult.resumeWith(true);
    }
}
