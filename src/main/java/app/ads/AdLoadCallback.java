package app.ads;

import android.database.sqlite.SQLiteDatabase;

import com.garvalin.efficienttool.ad.AdConfig;

import java.util.Date;
import java.util.Map;

import translate.j_2;

import u6.i_2;
import u6.l_2;

import v4.k_2;

import va.n_2;

/**
 * AdLoadCallback 同时实现了原生广告加载监听、数据库查询函数和 Task 续接三个接口。
 * <p>
 * 四个字段依所用构造函数保存不同的对象。
 */
public final class AdLoadCallback implements n5.b_2.b_3, k_2.b_2, u6.a_2 {

    /**
     * 构造函数，用于初始化原生广告加载回调。
     *
     * @param key        广告的唯一标识符。
     * @param config     广告的配置。
     * @param loadResult 原生广告的容器，用于存储加载成功的广告。
     * @param cont       用于协程传递加载结果的回调。
     */
    public AdLoadCallback(String key, AdConfig config, n_2<n5.b_2> loadResult, na.d_2<? super Boolean> cont) {
        // This constructor puts the key, config, holder and continuation into fields named for the
        // Firebase layout; apply() and b() cast these fields to other types, so each works only on
        // an instance whose fields match its casts.
        this.configFetcher = key;
        this.installationTask = config;
        this.authTokenTask = loadResult;
        this.fetchTime = cont;
    }

    public AdLoadCallback(com.google.firebase.remoteconfig.internal.a_2 handler, i_2 installationTask, i_2 authTokenTask, Date fetchTime) {
        this.configFetcher = handler;
        this.installationTask = installationTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    public final Object configFetcher;
    public final Object installationTask;
    public final Object authTokenTask;
    public final Object fetchTime;

    /**
     * Needs configFetcher to be the SQL String, installationTask a k_2, authTokenTask a Map and
     * fetchTime an s4.a_2.a_3; any other layout throws ClassCastException.
     */
    @Override
    public Object apply(Object database) {
        k_2 store = (k_2) this.installationTask;
        String query = (String) this.configFetcher;
        Map map = (Map) this.authTokenTask;
        s4.a_2.a_3 builder = (s4.a_2.a_3) this.fetchTime;
        // The selection-argument array is empty, so the query must contain no ? placeholders.
        return (s4.a_2) k_2.h(((SQLiteDatabase) database).rawQuery(query, new String[0]), new j_2(store, map, builder));
    }

    /**
     * Expects the second constructor's layout: handler, two i_2 tasks and a Date.
     */
    @Override
    public Object b(i_2 token) {

        final com.google.firebase.remoteconfig.internal.a_2 handler = (com.google.firebase.remoteconfig.internal.a_2) this.configFetcher;
        final i_2 firebaseInstallationTask = (i_2) this.installationTask;
        final i_2 firebaseInstallationAuthTokenTask = (i_2) this.authTokenTask;
        final Date fetchTimeLimit = (Date) this.fetchTime;
        // The installation ID task is checked first, so when both tasks fail only the ID message
        // is reported.
        if (!firebaseInstallationTask.o()) {
            return l_2.d(new g9.c_2("Firebase Installations failed to get installation ID for fetch.", firebaseInstallationTask.k()));
        } else if (!firebaseInstallationAuthTokenTask.o()) {
            return l_2.d(new g9.c_2("Firebase Installations failed to get installation auth token for fetch.", firebaseInstallationAuthTokenTask.k()));
        }
        String installationId = (String) firebaseInstallationTask.l();
        String installationToken = ((com.google.firebase.installations.a_2) firebaseInstallationAuthTokenTask.l()).a();
        try {
            com.google.firebase.remoteconfig.internal.a_2.a_3 response = handler.a(installationId, installationToken, fetchTimeLimit);
            // A response whose a field is non-zero is returned as is, skipping handler.e.c and the
            // continuation run on handler.c.
            if (response.a != 0) {
                return l_2.e(response);
            }
            return handler.e.c(response.b).p(handler.c, new c1.f_2(response));
        } catch (g9.d_2 e) {
            return l_2.d(e);
        }
    }

}
