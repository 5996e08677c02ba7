/*
 * Coroutine body that starts one ad load chosen by the config's type and hands the outcome to
 * result. invokeSuspend builds the matching load callback, starts the SDK load on the app context
 * and returns Unit at once. The callback later stores the ad in AdManager.pendingAds and resumes
 * result with true, or resumes it with false on failure. An unknown type resumes false
 * immediately.
 */
package app.ads;

import com.garvalin.efficienttool.ad.AdConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import app.AppHolder;

/**
 * 广告加载的回调类。
 * <p>
 * 该类实现了广告加载的具体逻辑，在协程的上下文中异步加载相应类型的广告。
 * 根据 `config` 中的广告类型（如原生广告、插页广告或应用打开广告），会调用相应的广告加载方法，并根据加载结果回调处理结果。
 *
 * @param config 广告的配置，包含广告类型、ID等信息。
 * @param key    广告的唯一标识符。
 * @param result Continuation，用于将广告加载结果（是否加载成功）通过协程恢复返回。
 * @param cont   Continuation，用于继续协程的执行。
 */
@DebugMetadata(c = "com.garvalin.efficienttool.ad.AdsManager$loadAd$2$1", f = "AdsManager.kt", l = {}, m = "invokeSuspend")
public final class LoadAdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {


    public final AdConfig config;
    public final String key;
    // Carries the load outcome to the caller, resumed by the load callbacks or by the default
    // branch; this coroutine's own continuation receives only Unit.
    public final Continuation<Boolean> result;

    public LoadAdContinuation(AdConfig config, String key, Continuation<? super Boolean> result, Continuation<? super LoadAdContinuation> cont) {
        super(2, (Continuation) cont);
        this.config = config;
        this.key = key;
        this.result = (Continuation<Boolean>) result;
    }


    /**
     * 创建一个新的协程回调。
     *
     * @param value  协程的值。
     * @param cont   当前的 Continuation。
     * @return       新的协程回调。
     */
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> cont) {
        // value is ignored; the copy shares config, key and result, so both instances resume the
        // same caller.
        return (Continuation<Unit>) (Continuation) new LoadAdContinuation(this.config, this.key, this.result, (Continuation) cont);
    }

    /**
     * 执行协程。
     *
     * @param scope    协程的作用域。
     * @param cont     当前的 Continuation。
     * @return         协程执行的返回值（通常是 Unit）。
     */
    @Override
    public Object invoke(Object scope, Object cont) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // A fresh instance runs invokeSuspend, so this one is never advanced; scope is not read.
        LoadAdContinuation loadAdContinuation = new LoadAdContinuation(this.config, this.key, this.result, (Continuation) cont);
        Unit unit = Unit.INSTANCE;
        loadAdContinuation.invokeSuspend(unit);
        return unit;
    }

    /**
     * 执行协程的具体逻辑。
     *
     * @param obj 协程执行后的返回值。
     * @return    返回 Unit（表示协程完成）。
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj is a failed Result; invoke() passes Unit, which goes through.
        ResultKt.throwOnFailure(obj);
        String adType = this.config.getType();
        // Each case is selected by the string's hash and then confirmed with equals; a failed
        // equals falls through into the next case's check and finally into default, so any type
        // other than the three labels resumes false.
        switch (adType.hashCode()) {
            case 104431:
                if (adType.equals("int")) {
                    // The loaded ad is not returned here: the callback records it in pendingAds
                    // under key before resuming true.
                    InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this.key, this.result, this.config);
                    InterstitialAd.load(AppHolder.getApp(), this.config.getId(), new AdRequest.Builder().build(), interstitialLoadCallback);
                    return Unit.INSTANCE;
                }
            case 108835:
                if (adType.equals("nav")) {
                    Ref.ObjectRef<NativeAd> out = new Ref.ObjectRef<>();
                    AdLoadCallback nativeAdLoadCallback = new AdLoadCallback(this.key, this.config, out, this.result);
                    // The holder goes to both callbacks: the native-ad listener fills it, and
                    // NativeAdCallback reads it when it publishes events.
                    NativeAdCallback nativeAdCallback = new NativeAdCallback(this.key, this.result, out, this.config);
                    // forNativeAd receives the loaded ad and resumes true; withAdListener resumes
                    // false on failure and later handles impression and click events.
                    AdLoader adLoader = new AdLoader.Builder(AppHolder.getApp(), this.config.getId()).forNativeAd(nativeAdLoadCallback).withAdListener(nativeAdCallback).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                    return Unit.INSTANCE;
                }
            case 110244:
                if (adType.equals("ope")) {
                    AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(this.key, this.result, this.config);
                    // App-open loads store the same pendingAds entry layout: ad, config out value,
                    // load time and VPN IP.
                    AppOpenAd.load(AppHolder.getApp(), this.config.getId(), new AdRequest.Builder().build(), appOpenLoadCallback);
                    return Unit.INSTANCE;
                }
            default:
                // No load is started on this path, so result is resumed with false at once.
                this.result.resumeWith(false);
                return Unit.INSTANCE;
        }
    }
}
