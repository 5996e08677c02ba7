package app.ads;

import a5.j_2;
import a5.o_2;

import app.events.AppEventUpload;

import ja.m_2;

import java.util.List;

public final class AppOpenShowCallback extends j_2 {

    public final ua.a_2<m_2> callback;

    public final String adKey;
    public final c5.a_2 adObject;
    public  final List<Object> params;


    public AppOpenShowCallback(String key, ua.a_2<m_2> callback, c5.a_2 adObject, List<? extends Object> params) {
        super();
        this.adKey = key;
        this.callback = callback;
        this.adObject = adObject;
        this.params = (List<Object>) params;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        // Both b() and c() run callback, so a display failure continues the same way.
        callback.b();
    }


    @Override
    public void c(a5.a_2 adError) {
        callback.b();
    }


    @Override
    public void d() {
        AppEventUpload instance = AppEventUpload.instance;
        o_2 responseInfo = adObject.b();
        // params index 3 must hold a String; the load-time value is sent alongside the current
        // getVpnIp().
        instance.upAdEvent(responseInfo, adKey, (String) params.get(3), AdManager.INSTANCE.getVpnIp(), "open", adObject.a());

    }
}
