/*
 * Full-screen callback for a shown app-open ad: a dismissal or a failed show runs the caller's
 * callback, and an impression reports the ad to AppEventUpload using the fourth element of params.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.events.AppEventUpload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class AppOpenShowCallback extends FullScreenContentCallback {

    /**
     * Runs on dismissal or a failed show; clicks and impressions never run it.
     */
    public final Function0<Unit> callback;

    public final String adKey;
    public final AppOpenAd adObject;
    public  final List<Object> params;


    public AppOpenShowCallback(String key, Function0<Unit> callback, AppOpenAd adObject, List<? extends Object> params) {
        super();
        this.adKey = key;
        this.callback = callback;
        this.adObject = adObject;
        this.params = (List<Object>) params;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal and a failed show both run callback, so a display failure continues the same way.
        callback.invoke();
    }


    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.invoke();
    }


    @Override
    public void onAdImpression() {
        AppEventUpload instance = AppEventUpload.INSTANCE;
        ResponseInfo responseInfo = adObject.getResponseInfo();
        // params must hold a String at index 3 or the cast throws; the label "open" and the ad's
        // own unit id tag the report.
        instance.upAdEvent(responseInfo, adKey, (String) params.get(3), AdManager.INSTANCE.getVpnIp(), "open", adObject.getAdUnitId());

    }
}
