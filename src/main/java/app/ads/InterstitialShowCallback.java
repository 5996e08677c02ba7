package app.ads;

import a5.j_2;
import a5.o_2;

import app.events.AppEventUpload;

import ja.m_2;

import java.util.List;

/**
 * InterstitialShowCallback 继承 a5.j_2，用于处理插页广告展示时的事件回调。
 * <p>
 * 它在 b() 和展示失败时调用 callback，并在 d() 中上报广告事件信息。
 */
public final class InterstitialShowCallback  extends j_2 {
    public final ua.a_2<m_2> callback;
    public final String adKey;
    public final j5.a_2 adObject;
    public  final List<Object> params;


    /**
     * 构造函数，用于初始化回调类。
     *
     * @param callback 广告关闭或展示失败时的回调方法。
     */
    public InterstitialShowCallback(String key, ua.a_2<m_2> callback, j5.a_2 adObject, List<? extends Object> params) {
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
    public void a() {
    }

    /**
     * 调用 callback。
     */
    @Override
    public void b() {
        // b() and c() both run callback, so the caller continues on either path.
        callback.b();
    }

    /**
     * 当广告内容展示失败时调用 callback。
     */
    @Override
    public void c(a5.a_2 adError) {
        callback.b();
    }



    /**
     * 上报插页广告的事件信息。
     */
    @Override
    public void d() {
        AppEventUpload instance = AppEventUpload.instance;

        o_2 responseInfo = adObject.b();
        // params.get(3) must be a String, as stored at index 3 of the pending entry; the ad's own
        // a() value is sent where the native path sends config.getId().
        instance.upAdEvent(responseInfo, adKey, (String) params.get(3), AdManager.INSTANCE.getVpnIp(), "interstitial", adObject.a());

    }
}
