package app.ads;

import android.os.RemoteException;

import com.garvalin.efficienttool.TranslateApp;
import com.garvalin.efficienttool.ad.AdConfig;

import db.f0_2;

import e6.al;
import e6.ao;
import e6.bo;
import e6.fl;
import e6.fx;
import e6.im;
import e6.io;
import e6.jo;
import e6.kl;
import e6.lg;
import e6.mm;
import e6.nl;
import e6.nz;
import e6.ql;
import e6.rk;
import e6.sl;
import e6.zk;

import i5.s0_2;

import ja.m_2;

import java.util.Objects;

import ua.p_2;

import va.n_2;

import x.AppHolder;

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
@pa.e_2(c = "com.garvalin.efficienttool.ad.AdsManager$loadAd$2$1", f = "AdsManager.kt", l = {}, m = "invokeSuspend")
public final class LoadAdContinuation extends pa.h_2 implements p_2 {


    public final AdConfig config;
    public final String key;
    public final na.d_2<Boolean> result;

    public LoadAdContinuation(AdConfig config, String key, na.d_2<? super Boolean> result, na.d_2<? super LoadAdContinuation> cont) {
        super(2, (na.d_2) cont);
        this.config = config;
        this.key = key;
        this.result = (na.d_2<Boolean>) result;
    }


    /**
     * 创建一个新的协程回调。
     *
     * @param value  协程的值。
     * @param cont   当前的 Continuation。
     * @return       新的协程回调。
     */
    @Override
    public final na.d_2<m_2> a(Object value, na.d_2<?> cont) {
        // Copies config, key and result into a new instance; only the continuation changes.
        return (na.d_2<m_2>) (na.d_2) new LoadAdContinuation(this.config, this.key, this.result, (na.d_2) cont);
    }

    /**
     * 执行协程。
     *
     * @param scope    协程的作用域。
     * @param cont     当前的 Continuation。
     * @return         协程执行的返回值（通常是 Unit）。
     */
    @Override
    public Object i(Object scope, Object cont) {
        f0_2 coroutineScope = (f0_2) scope;
        // A fresh instance runs j, so this one is never advanced; scope is not read.
        LoadAdContinuation loadAdContinuation = new LoadAdContinuation(this.config, this.key, this.result, (na.d_2) cont);
        m_2 unit = m_2.a;
        loadAdContinuation.j(unit);
        return unit;
    }

    /**
     * 执行协程的具体逻辑。
     *
     * @param obj 协程执行后的返回值。
     * @return    返回 Unit（表示协程完成）。
     */
    @Override
    public final Object j(Object obj) {
        e.a_2.m(obj);
        String adType = this.config.getType();
        // Switches on String.hashCode: "int" is 104431, "nav" 108835, "ope" 110244. A matching
        // hash with a different string falls through every later case and ends in default.
        switch (adType.hashCode()) {
            case 104431:
                if (adType.equals("int")) {
                    AdManager adsManager = AdManager.INSTANCE;
                    String key = this.key;
                    AdConfig config = this.config;
                    na.d_2<? super Boolean> result = this.result;

                    // On load this callback puts the ad into AdManager.pendingAds under key and
                    // then completes result with true; on failure it completes result with false.
                    InterstitialLoadCallback adLoadCallback = new InterstitialLoadCallback(key, result, config);
                    TranslateApp context = AppHolder.getApp();
                    String id = config.getId();
                    a5.e_2.a_2 requestBuilder = new a5.e_2.a_2();
                    j5.a_2.c(context, id, new a5.e_2(requestBuilder), adLoadCallback);
                    return m_2.a;
                }
            case 108835:
                if (adType.equals("nav")) {
                    AdManager adsManager2 = AdManager.INSTANCE;
                    String key2 = this.key;
                    AdConfig config2 = this.config;
                    na.d_2<? super Boolean> result2 = this.result;

                    // The same holder goes to both callbacks; NativeAdCallback reads its q field
                    // when it publishes events.
                    n_2<n5.b_2> out = new n_2<>();
                    AdLoadCallback adLoadCallback2 = new AdLoadCallback(key2, config2, out, result2);
                    TranslateApp context2 = AppHolder.getApp();
                    String id2 = config2.getId();
                    com.google.android.gms.common.internal.d_2.i(context2, "context cannot be null");
                    ql factory = sl.f.b;
                    Objects.requireNonNull(factory);
                    im loaderBuilder = (im) new nl(factory, context2, id2, new fx()).d(context2, false);
                    try {
                        // Each registration catches its own RemoteException, so a failed listener
                        // call still lets the load go on.
                        loaderBuilder.e2(new nz(adLoadCallback2));
                    } catch (RemoteException e) {
                        s0_2.i(5);
                    }
                    NativeAdCallback adLoadCallback3 = new NativeAdCallback(key2, result2, out, config2);
                    try {
                        loaderBuilder.d2(new rk(adLoadCallback3));
                    } catch (RemoteException e) {
                        s0_2.i(5);
                    }
                    a5.d_2 adLoader;
                    try {
                        // If building the loader fails, a loader over io(jo) is used, so the load
                        // call below still has a target.
                        adLoader = new a5.d_2(context2, loaderBuilder.b(), zk.a);
                    } catch (RemoteException e) {
                        s0_2.i(6);
                        jo fallback = new jo();
                        adLoader = new a5.d_2(context2, new io(fallback), zk.a);
                    }
                    ao nativeRequest = new ao();
                    nativeRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    bo nativeBuild = new bo(nativeRequest);
                    try {
                        // A RemoteException here is caught, and nothing further in this method
                        // completes result.
                        adLoader.c.s1(adLoader.a.a(adLoader.b, nativeBuild));
                    } catch (RemoteException e) {
                        s0_2.i(6);
                    }
                    return m_2.a;
                }
            case 110244:
                if (adType.equals("ope")) {
                    AdManager adsManager3 = AdManager.INSTANCE;
                    String key3 = this.key;
                    AdConfig config3 = this.config;
                    na.d_2<? super Boolean> result3 = this.result;

                    AppOpenLoadCallback adLoadCallback4 = new AppOpenLoadCallback(key3, result3, config3);
                    TranslateApp context3 = AppHolder.getApp();
                    String id3 = config3.getId();
                    com.google.android.gms.common.internal.d_2.i(context3, "Context cannot be null.");
                    com.google.android.gms.common.internal.d_2.i(id3, "adUnitId cannot be null.");

                    ao adRequest = new ao();
                    adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    bo build = new bo(adRequest);

                    fx adapter = new fx();
                    zk converter = zk.a;
                    try {
                        al adSize = al.r();
                        ql factory = sl.f.b;
                        Objects.requireNonNull(factory);
                        mm loader = (mm) new kl(factory, context3, adSize, id3, adapter, 1).d(context3, false);
                        fl option = new fl(1);
                        // When loader is null no request is sent and result is not completed here.
                        if (loader != null) {
                            loader.t3(option);
                            // t3 and u1 run before c3, so the option and listener are set when the
                            // request goes out.
                            loader.u1(new lg(adLoadCallback4, id3));
                            loader.c3(converter.a(context3, build));
                        }
                    } catch (RemoteException e) {
                        // A RemoteException while building or calling the loader skips the
                        // remaining steps, and result is not completed here.
                        s0_2.h("#007 Could not call remote method.", e);
                    }
                    return m_2.a;
                }
            default:
                // Any other type, including a hash match with a different string, completes result
                // with false at once.
                this.config.getType();
                this.result.l(false);
                return m_2.a;
        }
    }
}
