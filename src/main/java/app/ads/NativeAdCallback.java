package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import com.garvalin.efficienttool.ad.AdConfig;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;


import app.events.AppEventUpload;

/**
 * NativeAdCallback 继承 AdListener，用于处理原生广告的回调事件。
 * <p>
 * 它在广告加载失败时返回 false，并在其他回调中发布广告事件、上报广告事件信息。
 */
public final class NativeAdCallback  extends AdListener {

    /**
     * Continuation 用于传递加载结果。它是一个类型为 Boolean 的协程回调，当广告加载失败时，会将结果传递回调用者。
     */
    public final Continuation<Boolean> loadResult;


    /**
     * nativeAdHolder 是一个包装原生广告的类，用于在广告加载成功后保存广告对象。
     */
    public final Ref.ObjectRef<NativeAd> nativeAdHolder;



    /**
     * adKey 广告widgetKey
     */
    public final String adKey;

    /**
     * config 广告配置
     */
    public final AdConfig config;

    /**
     * 构造函数，用于初始化回调类。
     *
     * @param key        广告的唯一标识符。
     * @param result     表示广告加载结果的 Continuation，可以在加载结果返回时通过它传递结果。
     * @param out        原生广告的容器，用于存储加载成功的广告。
     * @param config     广告的配置。
     */
    public NativeAdCallback(String key, Continuation<? super Boolean> result, Ref.ObjectRef<NativeAd> out, AdConfig config) {
        this.adKey = key;
        this.loadResult = (Continuation<Boolean>) result;
        this.nativeAdHolder = out;
        this.config = config;
    }

    /**
     * 当广告加载失败时调用的回调方法。
     * <p>
     * 该方法会标记广告加载的结果为 false，并通过协程恢复执行。
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        this.loadResult.resumeWith(false);
    }


    /**
     * 发布类型为 1 的广告事件，并取出待处理的广告参数上报广告事件信息。
     */
    @Override
    public void onAdImpression() {

        NativeAd ad = this.nativeAdHolder.element;
        Intrinsics.checkNotNull(ad);
        // Flag 4 makes AdEvent use the current time, so the 0L is ignored.
        AdManager.INSTANCE.getAdLiveData().postValue(new AdEvent(ad, 1, 0L, 4));
        // remove consumes the entry, so a second onAdImpression() for the same key finds none.
        List<Object> entry = AdManager.INSTANCE.getPendingAds().remove(adKey);
        Intrinsics.checkNotNull(entry);

        // The entry under adKey must hold a NativeAd at index 0 and a String at index 3, or these
        // casts throw.
        NativeAd pendingAd = (NativeAd) entry.get(0);

        // upload event.
        AppEventUpload instance = AppEventUpload.INSTANCE;
        ResponseInfo responseInfo = pendingAd.getResponseInfo();
        Intrinsics.checkNotNull(responseInfo);
        // Index 3 is the value stored at load time; getVpnIp() supplies the current one next to
        // it.
        instance.upAdEvent(responseInfo, adKey, (String) entry.get(3), AdManager.INSTANCE.getVpnIp(), "native", config.getId());
    }


    /**
     * 发布类型为 0 的广告事件。
     */
    @Override
    public void onAdClicked() {
        NativeAd ad = this.nativeAdHolder.element;
        Intrinsics.checkNotNull(ad);
        // Event 0 here, event 1 on impression; unlike the impression, pendingAds is left untouched.
        AdManager.INSTANCE.getAdLiveData().postValue(new AdEvent(ad, 0, 0L, 4));
    }
}
