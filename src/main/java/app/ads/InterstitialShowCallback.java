package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.events.AppEventUpload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * InterstitialShowCallback 继承 FullScreenContentCallback，用于处理插页广告展示时的事件回调。
 * <p>
 * 它在广告关闭和展示失败时调用 callback，并在展示时上报广告事件信息。
 */
public final class InterstitialShowCallback  extends FullScreenContentCallback {
    public final Function0<Unit> callback;
    public final String adKey;
    public final InterstitialAd adObject;
    public  final List<Object> params;


    /**
     * 构造函数，用于初始化回调类。
     *
     * @param callback 广告关闭或展示失败时的回调方法。
     */
    public InterstitialShowCallback(String key, Function0<Unit> callback, InterstitialAd adObject, List<? extends Object> params) {
        super();
        this.adKey = key;
        this.callback = callback;
        this.adObject = adObject;
        this.params = (List<Object>) params;
    }

    /**
     * 空实现，不做任何操作。
     */
    @Override
    public void onAdClicked() {
    }

    /**
     * 调用 callback。
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal and a failed show both run callback, so the caller continues on either path.
        callback.invoke();
    }

    /**
     * 当广告内容展示失败时调用 callback。
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.invoke();
    }



    /**
     * 上报插页广告的事件信息。
     */
    @Override
    public void onAdImpression() {
        AppEventUpload instance = AppEventUpload.INSTANCE;

        ResponseInfo responseInfo = adObject.getResponseInfo();
        // params.get(3) must be a String, as stored at index 3 of the pending entry; the ad's own
        // ad unit id is sent where the native path sends config.getId().
        instance.upAdEvent(responseInfo, adKey, (String) params.get(3), AdManager.INSTANCE.getVpnIp(), "interstitial", adObject.getAdUnitId());

    }
}
