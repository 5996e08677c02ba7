/*
 * On first use this object starts an asynchronous install-referrer query that caches its result in
 * AppPrefs, and it builds the one OkHttpClient that every upload shown here shares. An upload
 * takes three steps: buildBaseInfo collects device and app fields, the event method adds its own
 * fields, and buildEncodedBody wraps the Base64 of the result before it is POSTed. upAdEvent runs
 * this chain on GlobalScope and, after any network failure, re-sends the event once 10 seconds
 * have passed, with no retry limit. Referrer data reaches an upload only once the referrer
 * callback has stored it.
 */
package app.events

import android.os.Build
import android.util.Base64
import app.AppHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.ads.ResponseInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * @package app.events
 * @desc 业务逻辑(广告/展示/安装来源相关)
 */
object AppEventUpload {

    /**
     * Assigned at the end of init, after the referrer query has been started, so the field is
     * never read unset.
     */
    val client: OkHttpClient

    init {
        // AttributionSource
        try {
            val context = AppHolder.app
            // This local shadows the object's OkHttpClient field, so inside the listener `client`
            // means the referrer client.
            val client = InstallReferrerClient.newBuilder(context).build()
            // startConnection returns at once and the result comes later through the listener, so
            // init never waits for the referrer.
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() {
                }

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Only an OK code stores anything; any other code goes straight to
                    // endConnection, and the prefs stay as they were.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            val response = client.installReferrer
                            val referrerJson = JSONObject().apply {
                                put("thazes", response.installReferrer)
                                put("poectories", response.referrerClickTimestampSeconds)
                                put("hydepiece", response.installBeginTimestampSeconds)
                                put("conuts", response.referrerClickTimestampServerSeconds)
                                put("headistant", response.installBeginTimestampServerSeconds)
                                put("caaration", response.installVersion)
                            }
                            // Each value uses its own editor and apply(), so the writes reach disk
                            // asynchronously and one at a time.
                            AppPrefs.prefs.edit().putString("referrer", referrerJson.toString()).apply()
                            AppPrefs.prefs.edit().putString("referrer_version", response.installVersion).apply()
                            AppPrefs.prefs.edit().putBoolean("referrer_instant", response.googlePlayInstantParam).apply()
                            AppPrefs.prefs.edit().putLong("referrer_begin", response.installBeginTimestampServerSeconds).apply()
                            AppPrefs.prefs.edit().putLong("referrer_click", response.referrerClickTimestampServerSeconds).apply()

                            val installRef = response.installReferrer
                            // The match on "fb4a" is case-sensitive, but "Facebook" matches in any
                            // case, so a referrer of "utm_source=facebook" sets the flag.
                            AppHolder.app.isFacebookUser = installRef.contains("fb4a")
                                    || installRef.contains("Facebook", ignoreCase = true)
                            AppPrefs.prefs.edit().putBoolean("fb_user", AppHolder.app.isFacebookUser).apply()
                        } catch (throwable: Exception) {
                        }
                    }
                    // Runs for every response code, including after an exception in the try block
                    // was swallowed.
                    client.endConnection()
                }
            })
        } catch (throwable: Throwable) {
        }
        // Init HttpClient
        client = OkHttpClient.Builder().build()
    }

    /**
     * Base64-encodes the payload and splits it into the "side", "acid" and "subtotal" fields.
     */
    internal fun buildEncodedBody(infos: JSONObject): String {
        val jsonStr = infos.toString()
        // NO_WRAP keeps line breaks out of the output, so joining the three pieces gives back one
        // continuous Base64 string.
        val encodeByte = Base64.encode(jsonStr.toByteArray(), Base64.NO_WRAP)
        val encodeStr = encodeByte.toString(charset = Charsets.UTF_8)
        // The input must encode to at least 10 characters. For example, "ABCDEFGHIJKL" becomes
        // side "ABCDE", acid "FGHIJ" and subtotal ["KL"].
        val part1 = encodeStr.substring(0, 5)
        val part2 = encodeStr.substring(5, 10)
        val part3 = encodeStr.substring(10, encodeStr.length)
        return JSONObject().apply {
            put("side", part1)
            put("acid", part2)
            put("subtotal", JSONArray().apply { put(part3) })
        }.toString()
    }

    /**
     * The caller's event code goes into the second slot of the "sorizations" array, for example
     * "caells" for ads and "oome" for opens.
     */
    internal fun buildBaseInfo(type: String): JSONObject {
        val infos = JSONObject()
        infos.put("bamforts", AppHolder.app.packageName)
        infos.put("basas", "1.1.3")
        // The timestamp is taken when the payload is built, and every retry rebuilds the payload,
        // so a re-sent event carries a newer time.
        infos.put("miustments", System.currentTimeMillis())
        infos.put("destythms", Build.VERSION.RELEASE)
        infos.put("moread", AppPrefs.getDistinctId())
        infos.put("gaocus", Build.MODEL)
        infos.put("ruches", 0)
        infos.put("android_id", AppPrefs.getAndroidId())
        AppPrefs.putAdId(infos)
        infos.put("sorizations", JSONArray().apply {
            put("sirs")
            put(type)
            put("ua")
            put(AppPrefs.getAndroidId())
        })
        return infos
    }

    /**
     * 广告上报
     */
    fun upAdEvent(responseInfo: ResponseInfo, location: String, loadIp: String, showIp: String, type: String, id: String) {
        // GlobalScope.launch with no context runs on Dispatchers.Default and is not bound to any
        // lifecycle.
        GlobalScope.launch {
            val infos = buildBaseInfo("caells")
            AppPrefs.getReferrer().let {
                if (it.isNotBlank()) {
                    infos.put("caspeeds", JSONObject(it))
                }
            }

            // The match is case-sensitive. A null adapter name becomes "", which keeps the value
            // "admob".
            var network = "admob"
            val adapterName = responseInfo.mediationAdapterClassName ?: ""
            if (adapterName.contains("facebook")) {
                network = "facebook"
            }
            infos.put("mlans", "")
            infos.put("frinks", "USD")
            infos.put("subfanding", network)
            infos.put("improbe", "admob")
            infos.put("fientheses", id)
            infos.put("stists", location)
            // When the SDK gives no response id, the caller's ad unit id stands in.
            infos.put("clration", responseInfo.responseId ?: id)
            infos.put("liouth", type)
            infos.put("buigerator", "UNKNOWN")
            infos.put("utanations", loadIp)
            infos.put("sunes", showIp)
            val encodedBody = buildEncodedBody(infos)
            // The endpoint can be replaced through the system property, and the default is used
            // otherwise.
            val request = Request.Builder().url(System.getProperty("efficienttool.upload_url", "https://upload.example/swf_by/")).post(
                encodedBody.toRequestBody(),
            ).build()
            // enqueue runs the call on OkHttp's dispatcher threads, so this coroutine ends without
            // waiting for the result.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    GlobalScope.launch {
                        // Only IOExceptions get here. The retry calls upAdEvent again, which
                        // rebuilds the whole payload and repeats without limit while failures go
                        // on.
                        delay(10000)
                        upAdEvent(responseInfo, location, loadIp, showIp, type, id)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Every HTTP status lands here and is closed without a retry, so a 500
                    // response counts as delivered.
                    response.close()
                }
            })
        }
    }
}
