package app.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvalin.efficienttool.ad.AdConfig;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;

import kotlin.jvm.internal.Ref;

import translate.DroppedEventMetricsMapper;

/**
 * AdLoadCallback 同时实现了原生广告加载监听、数据库查询函数和 Task 续接三个接口。
 * <p>
 * 四个字段依所用构造函数保存不同的对象。
 */
public final class AdLoadCallback implements NativeAd.OnNativeAdLoadedListener, Function, Continuation {

    /**
     * 构造函数，用于初始化原生广告加载回调。
     *
     * @param key        广告的唯一标识符。
     * @param config     广告的配置。
     * @param loadResult 原生广告的容器，用于存储加载成功的广告。
     * @param cont       用于协程传递加载结果的回调。
     */
    public AdLoadCallback(String key, AdConfig config, Ref.ObjectRef<NativeAd> loadResult, kotlin.coroutines.Continuation<? super Boolean> cont) {
        // This constructor puts the key, config, holder and continuation into fields named for the
        // Firebase layout; apply() and then() cast these fields to other types, so each works only on
        // an instance whose fields match its casts.
        this.configFetcher = key;
        this.installationTask = config;
        this.authTokenTask = loadResult;
        this.fetchTime = cont;
    }

    public AdLoadCallback(ConfigFetchHandler handler, Task installationTask, Task authTokenTask, Date fetchTime) {
        this.configFetcher = handler;
        this.installationTask = installationTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    /**
     * The layout apply() needs: the SQL query, the store, the map the rows are grouped into and the
     * metrics builder.
     */
    public AdLoadCallback(String query, SQLiteEventStore store, Map map, ClientMetrics.Builder builder) {
        this.configFetcher = query;
        this.installationTask = store;
        this.authTokenTask = map;
        this.fetchTime = builder;
    }

    public final Object configFetcher;
    public final Object installationTask;
    public final Object authTokenTask;
    public final Object fetchTime;

    /**
     * Needs configFetcher to be the SQL String, installationTask a SQLiteEventStore, authTokenTask a
     * Map and fetchTime a ClientMetrics.Builder; any other layout throws ClassCastException.
     */
    @Override
    public Object apply(Object database) {
        SQLiteEventStore store = (SQLiteEventStore) this.installationTask;
        String query = (String) this.configFetcher;
        Map map = (Map) this.authTokenTask;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.fetchTime;
        // The selection-argument array is empty, so the query must contain no ? placeholders.
        Cursor cursor = ((SQLiteDatabase) database).rawQuery(query, new String[0]);
        try {
            return new DroppedEventMetricsMapper(store, map, builder).apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Expects the second constructor's layout: handler, two tasks and a Date.
     */
    @Override
    public Object then(Task token) {

        final ConfigFetchHandler handler = (ConfigFetchHandler) this.configFetcher;
        final Task firebaseInstallationTask = (Task) this.installationTask;
        final Task firebaseInstallationAuthTokenTask = (Task) this.authTokenTask;
        final Date fetchTimeLimit = (Date) this.fetchTime;
        // The installation ID task is checked first, so when both tasks fail only the ID message
        // is reported.
        if (!firebaseInstallationTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", firebaseInstallationTask.getException()));
        } else if (!firebaseInstallationAuthTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", firebaseInstallationAuthTokenTask.getException()));
        }
        String installationId = (String) firebaseInstallationTask.getResult();
        String installationToken = ((InstallationTokenResult) firebaseInstallationAuthTokenTask.getResult()).getToken();
        try {
            ConfigFetchHandler.FetchResponse response = handler.fetchFromBackend(installationId, installationToken, fetchTimeLimit);
            // A response whose status is non-zero is returned as is, skipping the fetched-configs
            // cache and the continuation run on the handler's executor.
            if (response.getStatus() != 0) {
                return Tasks.forResult(response);
            }
            return handler.fetchedConfigsCache.put(response.getFetchedConfigs()).onSuccessTask(handler.executor, unused -> Tasks.forResult(response));
        } catch (FirebaseRemoteConfigException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Expects the first constructor's layout: keeps the ad in the holder and, like the other load
     * callbacks, in AdManager.pendingAds as [ad, out, load time, VPN IP], then resumes with true.
     */
    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        AdConfig config = (AdConfig) this.installationTask;
        ((Ref.ObjectRef<NativeAd>) this.authTokenTask).element = ad;
        AdManager.INSTANCE.getPendingAds().put((String) this.configFetcher, kotlin.collections.CollectionsKt.arrayListOf(ad, config.getOut(), System.currentTimeMillis(), AdManager.INSTANCE.getVpnIp()));
        ((kotlin.coroutines.Continuation<Boolean>) this.fetchTime).resumeWith(true);
    }
}
