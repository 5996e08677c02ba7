/*
 * Runs the ad manager and the event uploaders under Robolectric against one local MockWebServer.
 * The server starts once for the class, and its URLs are written to the efficienttool upload, api
 * and ip system properties. Requests to /api log non-zero codes, /ip returns a fixed address, and
 * any other request is decoded as an event upload. Tests start loads and shows, then use until(),
 * which advances the main looper, to wait for jobs to finish or events to arrive. The lists are
 * shared by all tests, so each test picks out its events by their stists value.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.events.AppEventUpload
import app.events.ApiEventUpload
import app.events.AppPrefs
import com.garvalin.efficienttool.ad.AdConfig
import com.garvalin.efficienttool.databinding.NativeAdBinding
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        /**
         * Shared by every test in the class. The lists below are never cleared, so entries from
         * earlier tests remain.
         */
        val server = MockWebServer()
        /** Decoded ad events ("caells") the upload server received, and the api requests. */
        val events = CopyOnWriteArrayList<JSONObject>()
        /**
         * Holds only the /api requests whose JSON code is non-zero.
         */
        val api = CopyOnWriteArrayList<RecordedRequest>()
        /**
         * Holds the miustments stamp of the retry upload that was cut off, and is 0 until that
         * happens. It is volatile because the dispatcher writes it on the server's thread while
         * tests read it.
         */
        @Volatile var failedStamp = 0L

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val body = request.body.readUtf8()
                    // An /api body with code 0, or with no code, gets 200. Any other code, e.g.
                    // 201, is logged and sent back as the response status.
                    if (request.path!!.startsWith("/api")) {
                        val code = JSONObject(body).optInt("code")
                        if (code != 0) api.add(request)
                        return MockResponse().setResponseCode(if (code != 0) code else 200)
                    }
                    if (request.path == "/ip") return MockResponse().setBody("10.0.0.9")
                    val parts = JSONObject(body)
                    // The upload body splits one Base64 string across side, acid and subtotal[0].
                    // Joining them in that order and decoding with flag 0 gives back the event
                    // JSON.
                    val event = JSONObject(String(Base64.decode(parts.getString("side") + parts.getString("acid") + parts.getJSONArray("subtotal").getString(0), 0)))
                    // Uploads whose sorizations entry at index 1 is not caells get a response but
                    // are not recorded.
                    if (event.getJSONArray("sorizations").getString(1) != "caells") return MockResponse()
                    // The first "retry" upload (OkHttp resends the same payload) is cut off unanswered.
                    if (event.getString("stists") == "retry" && failedStamp in listOf(0L, event.getLong("miustments"))) {
                        // The check accepts a stamp of 0 or the stored stamp. Every resend of the
                        // same payload is therefore cut off as well, and only an event with a new
                        // miustments value is recorded.
                        failedStamp = event.getLong("miustments")
                        return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                    }
                    events.add(event)
                    return MockResponse()
                }
            }
            server.start()
            System.setProperty("efficienttool.upload_url", server.url("/upload").toString())
            System.setProperty("efficienttool.api_url", server.url("/api").toString() + "?")
            System.setProperty("efficienttool.ip_url", server.url("/ip").toString())
        }
    }

    /**
     * Built on first use within one test instance; JUnit creates a new instance for each test.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Only pendingAds is reset. adConfigs, the event lists and failedStamp carry over between
     * tests.
     */
    @Before
    fun clear() = AdManager.pendingAds.clear()

    /**
     * Polls condition for up to 30 seconds, failing with AssertionError when time runs out. Each
     * round runs main-looper tasks due within the next 10 ms of shadow time, then sleeps 2 ms of
     * real time so the server and network threads can make progress.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    /**
     * Waits until some recorded event has stists equal to location and returns the first one,
     * which may have been recorded by an earlier test.
     */
    private fun event(location: String): JSONObject {
        until { events.any { it.getString("stists") == location } }
        return events.first { it.getString("stists") == location }
    }

    /**
     * Installs configs under key, starts a load, waits for its job and returns what AdManager
     * cached for the key. The !! operators fail the test if loadAd starts nothing or nothing was
     * cached.
     */
    private fun load(key: String, vararg configs: AdConfig): List<Any> {
        AdManager.adConfigs[key] = configs.toList()
        val job = AdManager.loadAd(key)!!
        until { job.isCompleted }
        return AdManager.pendingAds[key]!!
    }

    @Test
    fun loadShowAndUpload() {
        // The configs go in as the stored preference string, which AppPrefs.loadAdConfigs then
        // parses. Both entries are interstitials that differ only in id and pri.
        AppPrefs.prefs.edit().putString("alltrans_ads", """{"tran_conn": [
            {"tp": "int", "plt": "admob", "id": "low", "out": 60, "pri": 1, "interval": 0},
            {"tp": "int", "plt": "admob", "id": "high", "out": 60, "pri": 3, "interval": 0}]}""").commit()
        AppPrefs.loadAdConfigs()
        val job = AdManager.loadAd("tran_conn")!!
        // A second load while the first is still running returns the same job instead of starting
        // another.
        assertSame(job, AdManager.loadAd("tran_conn"))
        until { job.isCompleted }
        // The pri 3 config is chosen over the pri 1 config, so the cached interstitial has ad unit
        // high.
        assertEquals("high", (AdManager.pendingAds["tran_conn"]!![0] as InterstitialAd).adUnitId)

        var next = 0
        // Showing the interstitial opens a dialog, and the callback is held back until that dialog
        // is dismissed.
        AdManager.showAd("tran_conn", activity) { next++ }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(0, next)
        dialog.dismiss()
        until { next == 1 }
        // The first show used up the ad, so this time the callback runs at once and no new dialog
        // appears.
        AdManager.showAd("tran_conn", activity) { next++ }
        assertEquals(2, next)
        assertSame(dialog, ShadowDialog.getLatestDialog())

        val event = event("tran_conn")
        println("The upload server received: $event")
        // The upload for this show carries the ad type and the ad unit id.
        assertEquals(listOf("interstitial", "high"), listOf(event.getString("liouth"), event.getString("fientheses")))
    }

    @Test
    fun loadTriesConfigsByPriorityPastUnknownTypesAndFailures() {
        // Configs are tried from the highest pri down. xyz at 9 has an unknown type and the native
        // config at 5 has an empty id, so the app-open config at 3 is loaded and the int config is
        // never reached.
        val entry = load("k", AdConfig("int", "admob", "low", 60, 1, 0), AdConfig("ope", "admob", "mid", 60, 3, 0),
            AdConfig("nav", "admob", "", 60, 5, 0), AdConfig("xyz", "admob", "top", 60, 9, 0))
        assertEquals("mid", (entry[0] as AppOpenAd).adUnitId)
    }

    @Test
    fun cachedAdExpiresAfterOut() {
        load("k", AdConfig("int", "admob", "a", 1, 1, 0))
        // While a fresh ad is cached, loadAd returns null instead of a job.
        assertNull(AdManager.loadAd("k"))
        Thread.sleep(1000)
        var next = false
        // After out 1 and a 1000 ms sleep the cached ad has expired, so the callback runs at once
        // and no dialog is created.
        AdManager.showAd("k", activity) { next = true }
        assertEquals(true, next)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun nativeAdFillsLayoutAndPostsEvents() {
        load("n", AdConfig("nav", "admob", "nat", 60, 1, 0))
        var ad: NativeAd? = null
        // The callback runs before fetchNativeAd returns, because ad is used on the very next
        // lines.
        AdManager.fetchNativeAd("n") { ad = it }
        val binding = NativeAdBinding.inflate(LayoutInflater.from(activity))
        val frame = FrameLayout(activity)
        // populateNativeAd places the layout root in the frame and fills the headline and action
        // text from the ad.
        AdManager.populateNativeAd(ad!!, frame, binding.root, binding.icon, binding.headline, binding.body, binding.action, binding.mediaView)
        assertSame(binding.root, frame.getChildAt(0))
        assertEquals(listOf("Test ad", "Open"), listOf(binding.headline.text.toString(), binding.action.text.toString()))
        // After the layout is populated, observableAdState reports event 1 and an upload for key n
        // follows.
        until { AdManager.observableAdState.value?.event == 1 }
        assertEquals(listOf("native", "nat"), event("n").let { listOf(it.getString("liouth"), it.getString("fientheses")) })
        // A click on the action view sets the state to event 0, with the same native ad attached.
        binding.action.performClick()
        until { AdManager.observableAdState.value?.event == 0 }
        assertSame(ad, AdManager.observableAdState.value!!.nativeAd)
    }

    /**
     * buildEncodedBody splits the Base64 text after 5 and 10 characters into side, acid and a
     * one-item subtotal array, which is the split the dispatcher joins back together.
     */
    @Test
    fun encodedBodySplitsAfterFiveAndTen() {
        // {"a":1} encodes to eyJhIjoxfQ==
        assertEquals("""{"side":"eyJhI","acid":"joxfQ","subtotal":["=="]}""", AppEventUpload.buildEncodedBody(JSONObject().put("a", 1)))
    }

    @Test
    fun failedUploadIsRetried() {
        // The location retry makes the dispatcher cut off the upload, so an event is recorded only
        // if the uploader sends it again.
        AppEventUpload.upAdEvent(ResponseInfo(), "retry", "", "", "interstitial", "r")
        val event = event("retry")
        // The recorded stamp must be at least 1 and lower than the stamp of the event that got
        // through. This shows the accepted event was built again with a new stamp rather than
        // resent unchanged.
        assertTrue(failedStamp in 1 until event.getLong("miustments"))
    }

    @Test
    fun sendCallsOnSuccessOnlyOn200() {
        val succeeded = CopyOnWriteArrayList<Int>()
        // 201 is sent first, then 200. Each round waits until the server has logged the request
        // and the client has no running calls, so the callbacks of the two requests cannot
        // overlap.
        for ((index, code) in listOf(201, 200).withIndex()) {
            ApiEventUpload.INSTANCE.send(JSONObject().put("code", code)) { succeeded.add(code) }
            until { api.size > index && ApiEventUpload.client.dispatcher.runningCallsCount() == 0 }
        }
        // onSuccess runs only for 200; 201 does not trigger it, even though HTTP counts 201 as a
        // success status.
        assertEquals(listOf(200), succeeded)
        val request = api.last()
        // The last request, with code 200, has exactly these query parameter names. Its itd header
        // repeats the itd query value, and its larvae header is present but empty.
        assertEquals(setOf("abbott", "itd", "cationic", "rasp", "r&d"), request.requestUrl!!.queryParameterNames)
        assertEquals(listOf(request.requestUrl!!.queryParameter("itd"), ""), listOf(request.getHeader("itd"), request.getHeader("larvae")))
    }
}
