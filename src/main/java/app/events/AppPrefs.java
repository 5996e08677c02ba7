/*
 * Reads and writes the app's private SharedPreferences file and turns stored JSON into the
 * in-memory tables other code reads. Ad configs and the two VPN server lists come from preference
 * strings when present and from bundled asset files when those are blank, then replace the
 * contents of AdManager's map and ServerRepository's lists in place. Device identifiers are
 * created once and cached in preferences. The selected and connected servers round-trip through
 * serializeServer and parseServer using short keys such as ct, ep, pt and cty. Checked exceptions
 * from JSON parsing and asset I/O are rethrown unchecked.
 */
package app.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.ads.AdManager;
import app.AppHolder;
import app.server.ServerItem;
import app.servers.ServerRepository;

import com.garvalin.efficienttool.ad.AdConfig;
import com.garvalin.efficienttool.ad.AdConfigs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppPrefs {
    public static final AppPrefs INSTANCE = null;
    /**
     * Opened when the class first loads, so AppHolder.getApp() must already return the application
     * by then.
     */
    public static final SharedPreferences prefs = AppHolder.getApp().getSharedPreferences("translate.trans", Context.MODE_PRIVATE);

    /**
     * A non-blank "alltrans_ads" preference wins; otherwise the "localAds" asset is parsed. Five
     * slots in AdManager's shared map are then overwritten.
     */
    public static final void loadAdConfigs() {
        try {
            String string = prefs.getString("alltrans_ads", "");
            if (string == null || StringsKt.isBlank(string)) {
                InputStream stream = AppHolder.getApp().getAssets().open("localAds");
                string = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192));
                stream.close();
            }
            AdConfigs adConfigs = new Gson().fromJson(string, AdConfigs.class);
            Map map = AdManager.INSTANCE.getAdConfigs();
            map.put("tran_open", adConfigs.getOpen());
            map.put("tran_conn", adConfigs.getConn());
            map.put("tran_home", adConfigs.getHome());
            map.put("tran_vresult", adConfigs.getResult());
            map.put("tran_translate", adConfigs.getTrans());
            Iterable trans = adConfigs.getTrans();
            // the last non-zero interval of the translate configs wins
            int interval = 0;
            // With translate intervals 0, 30, 0, 45 the loop ends at 45; a null list or all-zero
            // intervals store 0.
            if (trans != null) {
                for (AdConfig config : (Iterable<AdConfig>) trans) {
                    if (config.getInterval() != 0) {
                        interval = config.getInterval();
                    }
                }
            }

            // apply() updates the in-memory preferences at once, so the getInt on the next line
            // already sees the new value before the disk write finishes.
            prefs.edit().putInt("interval", interval).apply();
            AppHolder.getApp().adInterval = prefs.getInt("interval", 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A blank "fast_servers" preference, or one without a "fast_servers" array, falls back to the
     * "servers" asset, parsed by parseServerList. A stored array is read field by field, keeping
     * only ep, pt, password and ip. A non-blank string that is not valid JSON throws.
     */
    public static final void loadFastServers() {
        try {
            ArrayList<ServerItem> servers = new ArrayList<>();
            String string = prefs.getString("fast_servers", "");
            if (string == null || StringsKt.isBlank(string)) {
                InputStream stream = AppHolder.getApp().getAssets().open("servers");
                servers.addAll(parseServerList(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192))));
                stream.close();
            } else {
                JSONArray array = new JSONObject(string).optJSONArray("fast_servers");
                if (array != null) {
                    int length = array.length();
                    if (length > 0) {
                        // Visits indexes 0 to length-1: for length 3 it handles 0, 1 and 2, then
                        // next reaches 3 and the loop stops.
                        int i = 0;
                        while (true) {
                            int next = i + 1;
                            JSONObject server = array.getJSONObject(i);
                            String method = server.optString("ep");
                            String port = server.optString("pt");
                            String password = server.optString("password");
                            String ip = server.optString("ip");
                            servers.add(new ServerItem(null, method, port, password, null, ip, null, 0.0f, false, 465));
                            if (next >= length) {
                                break;
                            }
                            i = next;
                        }
                    }
                } else {
                    InputStream stream = AppHolder.getApp().getAssets().open("servers");
                    servers.addAll(parseServerList(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192))));
                    stream.close();
                }
            }
            // The shared list is cleared and refilled in place, so every holder of the same
            // reference sees the new servers. An exception earlier in the method leaves the old
            // contents untouched.
            ArrayList fastServers = ServerRepository.fastServers;
            fastServers.clear();
            fastServers.addAll(servers);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Any exception from the advertising-ID lookup leaves the id empty. The key is written only
     * for a non-blank id; otherwise the object is left unchanged.
     */
    public static final void putAdId(JSONObject jsonObject) throws JSONException {
        String adId = "";
        try {
            adId = AdvertisingIdClient.getAdvertisingIdInfo(AppHolder.getApp()).getId();
        } catch (Exception e) {
        }
        if (!(adId == null || StringsKt.isBlank(adId))) {
            jsonObject.put("google_ad_id", adId);
        }
    }

    /**
     * Writes eight fields under the same keys parseServer reads. A null field is left out, because
     * JSONObject.put with null removes the key, and parseServer then reads it back as "".
     */
    public static final String serializeServer(ServerItem server) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ct", server.city);
            jsonObject.put("ep", server.method);
            jsonObject.put("pt", server.port);
            jsonObject.put("password", server.password);
            jsonObject.put("cty", server.country);
            jsonObject.put("ip", server.ip);
            jsonObject.put("code", server.code);
            jsonObject.put("select", server.selected);
            return jsonObject.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A blank "all_vpn" preference falls back to the "servers" asset. The list is cleared before
     * parseServerList runs, so malformed JSON leaves it empty and rethrows.
     */
    public static final void loadAllVpnServers() {
        try {
            String string = prefs.getString("all_vpn", "");
            if (string == null || StringsKt.isBlank(string)) {
                InputStream stream = AppHolder.getApp().getAssets().open("servers");
                string = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192));
                stream.close();
            }
            ArrayList<ServerItem> allVpnServers = ServerRepository.allVpnServers;

            allVpnServers.clear();
            allVpnServers.addAll(parseServerList(string));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The id is cached after the first call. A blank system value or an exception is replaced by a
     * random UUID, which is saved, so later calls return the same string.
     */
    @SuppressLint("HardwareIds")
    public static final String getAndroidId() {
        String string = prefs.getString("android_id", "");
        if (string == null || StringsKt.isBlank(string)) {
            try {
                string = Settings.Secure.getString(AppHolder.getApp().getContentResolver(), "android_id");
            } catch (Exception e) {
                string = UUID.randomUUID().toString();
            }
            if (string == null || StringsKt.isBlank(string)) {
                string = UUID.randomUUID().toString();
            }
            PrefsUtil.saveString(prefs, "android_id", string);
        }
        if (string == null) {
            string = UUID.randomUUID().toString();
        }
        return string;
    }

    /**
     * With nothing stored, this returns a placeholder "Fast servers" item marked selected instead
     * of null.
     */
    public static final ServerItem getConnectServer() {
        String string = prefs.getString("connect_server", "");
        return (string == null || StringsKt.isBlank(string)) ? new ServerItem("Fast servers", null, null, null, null, null, null, 0.0f, true, 254) : parseServer(string);
    }

    public static final void setConnectServer(ServerItem server) {
        String serializeServer = serializeServer(server);
        PrefsUtil.saveString(prefs, "connect_server", serializeServer);
    }

    /**
     * A random UUID is made on the first call and persisted, so the value stays stable until the
     * preferences are cleared.
     */
    public static final String getDistinctId() {
        String string = prefs.getString("distinct_id", "");
        if (string == null || StringsKt.isBlank(string)) {
            string = UUID.randomUUID().toString();
            PrefsUtil.saveString(prefs, "distinct_id", string);
        }
        return string;
    }

    public static final int getReferrerUploaded() {
        return prefs.getInt("referrer_uploaded", 0);
    }

    /**
     * A missing key becomes "" through optString and a missing "select" becomes false. Text that
     * is not a JSON object rethrows JSONException.
     */
    public static final ServerItem parseServer(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String city = jsonObject.optString("ct");
            String method = jsonObject.optString("ep");
            String port = jsonObject.optString("pt");
            String password = jsonObject.optString("password");
            String country = jsonObject.optString("cty");
            String ip = jsonObject.optString("ip");
            String code = jsonObject.optString("code");
            boolean selected = jsonObject.optBoolean("select");
            return new ServerItem(city, method, port, password, country, ip, code, 0.0f, selected, 128);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String getOrigin() {
        // Falls back to "en" both when the key is absent and when the stored value is null.
        String string = prefs.getString("origin", "en");
        return string != null ? string : "en";
    }

    public static final String getReferrer() {
        String string = prefs.getString("referrer", "");
        return string != null ? string : "";
    }

    public static final ServerItem getSelectServer() {
        // Uses the same placeholder rule as getConnectServer, under the "select_server" key.
        String string = prefs.getString("select_server", "");
        return (string == null || StringsKt.isBlank(string)) ? new ServerItem("Fast servers", null, null, null, null, null, null, 0.0f, true, 254) : parseServer(string);
    }

    public static final void setSelectServer(ServerItem server) {
        String serializeServer = serializeServer(server);
        PrefsUtil.saveString(prefs, "select_server", serializeServer);
    }

    /**
     * Reads the "all_vpn" array and returns an empty list when it is absent. Each element must be
     * an object; it is re-serialized and passed through parseServer.
     */
    public static final ArrayList<ServerItem> parseServerList(String json) throws JSONException {
        ArrayList<ServerItem> servers = new ArrayList<>();
        JSONArray array = new JSONObject(json).optJSONArray("all_vpn");
        if (array == null) {
            return servers;
        }
        int length = array.length();
        if (length > 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                String serverJson = array.getJSONObject(i).toString();
                servers.add(parseServer(serverJson));
                if (next >= length) {
                    break;
                }
                i = next;
            }
        }
        return servers;
    }

    public static final String getTarget() {
        String string = prefs.getString("target", "en");
        return string != null ? string : "en";
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
