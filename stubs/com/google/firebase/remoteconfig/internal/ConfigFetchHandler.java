// Stand-in for Firebase Remote Config's ConfigFetchHandler. It fetches the config values as JSON
// ({"entries": {"key": "value", ...}}) from a replacement server whose URL is the system property
// "efficienttool.config_url"; with none set, every fetch fails and the app keeps what it has. A
// fetch runs through the app's AdLoadCallback (its Task continuation), as the app's code expects.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import app.ads.AdLoadCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    private final FirebaseInstallations installations;
    private final SharedPreferences metadata;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache,
                              FirebaseInstallations installations, SharedPreferences metadata) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.installations = installations;
        this.metadata = metadata;
    }

    /** Fetches unless the last fetch is younger than the stored minimum fetch interval. */
    public Task<FetchResponse> fetch() {
        long interval = metadata.getLong("minimum_fetch_interval_in_seconds", DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        Date now = new Date();
        Task<String> idTask = installations.getId();
        Task<InstallationTokenResult> tokenTask = installations.getToken(false);
        // Firebase also waits out a backoff after throttled fetches; this stub checks only the
        // time since the last stored fetch.
        if (now.getTime() - metadata.getLong("last_fetch_time", 0) < interval * 1000) {
            return idTask.continueWith(executor, unused -> FetchResponse.forLocalStorageUsed());
        }
        return tokenTask.continueWithTask(executor, new AdLoadCallback(this, idTask, tokenTask, now));
    }

    public FetchResponse fetchFromBackend(String installationId, String installationToken, Date fetchTime)
            throws FirebaseRemoteConfigException {
        // Firebase sends the fetch to its Remote Config backend; this stub posts it to the server
        // named by this system property and fails when none is set.
        String url = System.getProperty("efficienttool.config_url");
        if (url == null) {
            throw new FirebaseRemoteConfigClientException("No config server is set.", null);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", installationToken);
            byte[] body = new JSONObject().put("appInstanceId", installationId).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Firebase throws FirebaseRemoteConfigServerException carrying the HTTP status here;
            // this stub throws the base exception, with the status only in the message.
            if (connection.getResponseCode() != 200) {
                throw new FirebaseRemoteConfigException("Config server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            JSONObject entries = new JSONObject(text.toString("UTF-8")).optJSONObject("entries");
            metadata.edit().putLong("last_fetch_time", fetchTime.getTime()).apply();
            if (entries == null) {
                return new FetchResponse(FetchResponse.BACKEND_HAS_NO_UPDATES, null);
            }
            Map<String, String> configs = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, entries.getString(key));
            }
            return new FetchResponse(FetchResponse.BACKEND_UPDATES_FETCHED, configs);
        } catch (FirebaseRemoteConfigException e) {
            throw e;
        } catch (Exception e) {
            throw new FirebaseRemoteConfigClientException("The config server could not be reached.", e);
        }
    }

    public static final class FetchResponse {
        public static final int BACKEND_UPDATES_FETCHED = 0;
        public static final int BACKEND_HAS_NO_UPDATES = 1;
        public static final int LOCAL_STORAGE_USED = 2;

        private final int status;
        private final Map<String, String> fetchedConfigs;

        FetchResponse(int status, Map<String, String> fetchedConfigs) {
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
        }

        static FetchResponse forLocalStorageUsed() {
            return new FetchResponse(LOCAL_STORAGE_USED, null);
        }

        public int getStatus() {
            return status;
        }

        public Map<String, String> getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
