/*
 * Builds one JSON event of device, locale, time-zone and identifier fields and posts it
 * asynchronously through a single shared OkHttp client. buildPayload assembles the body from build
 * constants, stored preferences and AppPrefs identifiers. send repeats a few of those values as
 * query parameters and headers, enqueues a POST, and runs the optional callback only on HTTP 200.
 * A caller such as UpOpenEventJob takes the payload from buildPayload, adds its own fields, then
 * passes it to send.
 */
package app.events;

import android.os.Build;

import app.AppHolder;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.AppLocale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiEventUpload {
    public static final ApiEventUpload INSTANCE = new ApiEventUpload();
    /**
     * Created once in the static block with the builder's default settings and reused by every
     * send.
     */
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = new OkHttpClient(builder);
    }

    /**
     * Each call stamps the current time and draws two fresh random UUIDs ("emitted" and "feline"),
     * so two payloads differ even on the same device.
     */
    public static final JSONObject buildPayload(ApiEventUpload eventUpload) throws JSONException {
        JSONObject json = new JSONObject().put("audition", System.currentTimeMillis()).put("cannery", "1.1.3")
                .put("emitted", UUID.randomUUID().toString()).put("hondo", "punish")
                .put("govern", "com.garvalin.efficienttool").put("larvae", "");
        // A missing "no_vpn_ip" yields the empty default, and a null is replaced by "" below, so
        // "candide" is always present.
        String noVpnIp = AppPrefs.prefs.getString("no_vpn_ip", "");
        // "r&d" carries the time zone offset in whole hours
        JSONObject withDevice = json.put("candide", noVpnIp == null ? "" : noVpnIp).put("morgen", "")
                .put("oxonian", Build.MANUFACTURER)
                .put("r&d", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000)
                .put("widgeon", AppLocale.getLocale(AppHolder.getApp()).getCountry());
        // The same model string is written under both "rasp" and "cationic".
        String model = Build.MODEL;
        JSONObject withIds = withDevice.put("rasp", model).put("fabulous", AppPrefs.getAndroidId()).put("cationic", model)
                .put("paul", Build.VERSION.RELEASE).put("datum", AppPrefs.getDistinctId());
        // putAdId adds "google_ad_id" only for a non-blank id, so optString returns "" when the
        // lookup failed and "abbott" is written empty rather than left out.
        JSONObject adIdJson = new JSONObject();
        AppPrefs.putAdId(adIdJson);
        String adId = adIdJson.optString("google_ad_id");
        return withIds.put("abbott", adId != null ? adId : "").put("feline", UUID.randomUUID().toString())
                .put("itd", AppLocale.getLanguageTag(AppHolder.getApp()))
                .put("irma", AppLocale.getLocale(AppHolder.getApp()).toString());
    }

    /**
     * The base URL comes from a system property whose default ends in '?', so the query string
     * below is appended directly to it.
     */
    public final void send(JSONObject body, Function0<Unit> onSuccess) throws UnsupportedEncodingException, JSONException {
        Request.Builder builder = new Request.Builder();
        String baseUrl = System.getProperty("efficienttool.api_url", "https://api.example/iceland/annalen?");

        // The advertising ID is looked up again here, separately from the one in the payload.
        JSONObject adIdJson = new JSONObject();
        AppPrefs.putAdId(adIdJson);
        String adId = adIdJson.optString("google_ad_id");
        String model = Build.MODEL;

        // The offset uses integer division by 3600000, so UTC+5:30 (19800000 ms) sends 5 and
        // UTC-3:30 sends -3. Only the key "r&d" is URL-encoded, to "r%26d", so its ampersand does
        // not split the parameter.
        builder.url(baseUrl + (Intrinsics.stringPlus("abbott=", adId != null ? adId : "") + Intrinsics.stringPlus("&itd=", AppLocale.getLanguageTag(AppHolder.getApp())) + Intrinsics.stringPlus("&cationic=", model) + Intrinsics.stringPlus("&rasp=", model) + ("&" + URLEncoder.encode("r&d", "UTF-8") + '=' + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000))));

        String languageTag = AppLocale.getLanguageTag(AppHolder.getApp());
        builder.addHeader("itd", languageTag);
        builder.addHeader("larvae", "");
        String content = body.toString();
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        // The media type is null, so the request carries no Content-Type header; the bytes are the
        // UTF-8 JSON text.
        builder.method("POST", RequestBody.create(bytes, null, 0, bytes.length));
        Call call = client.newCall(builder.build());
        // enqueue returns at once, and the callbacks run later on OkHttp's worker threads, so
        // onSuccess also runs off the main thread.
        call.enqueue(new Callback() {
            // A network failure ends here, and onSuccess is not called.
            @Override
            public void onFailure(Call call, IOException iOException) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only exactly 200 counts as success; other 2xx codes skip the callback.
                if (response.code() == 200) {
                    if (onSuccess != null) {
                        onSuccess.invoke();
                    }
                }
                // The body is read to the end and its text discarded.
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    InputStream inputStream = responseBody.source().inputStream();
                    if (inputStream != null) {
                        TextStreamsKt.readText(new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192));
                    }
                }
                // Closing the response releases its connection back to the client's pool.
                response.close();
            }
        });
    }
}
