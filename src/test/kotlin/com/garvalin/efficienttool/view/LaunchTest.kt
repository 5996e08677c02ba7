/*
 * Checks LaunchActivity: it fetches and applies the remote config, reports to the API and reaches
 * MainActivity, and it can do so twice in one process. It also checks that bundled assets stand
 * when offline, that progress ends near eight seconds when the open ad never loads, and that back
 * exits only before the app is ready. run() is the one clock: it moves the main looper in 10 ms
 * steps, closes any showing dialog through its first Button, and stops once a condition holds.
 */
package com.garvalin.efficienttool.view

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.ads.AdManager
import app.events.AppPrefs
import app.servers.ServerRepository
import callback.LanguagesObserver
import com.garvalin.efficienttool.TranslateApp
import com.garvalin.efficienttool.view.launch.LaunchActivity
import com.garvalin.efficienttool.view.main.MainActivity
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Job
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    companion object {
        val server = MockWebServer()
        /**
         * The remote config as the mock serves it: mode "strict", strictVpn "true", and
         * alltrans_ads as a JSON string holding one tran_home entry with id remote-home.
         */
        const val CONFIG = """{"entries": {"mode": "strict", "strictVpn": "true", "alltrans_ads":
            "{\"tran_home\": [{\"tp\": \"nav\", \"plt\": \"admob\", \"id\": \"remote-home\", \"out\": 60, \"pri\": 1, \"interval\": 0}]}"}}"""

        @BeforeClass
        @JvmStatic
        fun serve() {
            server.dispatcher = object : Dispatcher() {
                // Only /config gets the config; every other path gets "ok".
                override fun dispatch(request: RecordedRequest) =
                    if (request.path == "/config") MockResponse().setBody(CONFIG) else MockResponse().setBody("ok")
            }
            server.start()
            for (name in listOf("upload", "api", "ip", "config")) {
                System.setProperty("efficienttool.${name}_url", server.url("/$name").toString())
            }
        }
    }

    private val app = ApplicationProvider.getApplicationContext<TranslateApp>()

    private fun run(millis: Long, until: () -> Boolean = { false }): Boolean {
        // Runs millis / 10 steps, so 2000 steps for 20_000. It returns true as soon as until holds
        // after a step, and false if time runs out.
        for (step in 0 until millis / 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
            val ad: Dialog? = ShadowDialog.getLatestDialog()
            // Closes a showing ad by its first Button so the launch is not held up by it.
            if (ad != null && ad.isShowing) closeButton(ad.window!!.decorView)?.performClick()
            if (until()) return true
        }
        return false
    }

    private fun closeButton(view: View): Button? = when (view) {
        is Button -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { closeButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun launchAppliesRemoteConfigAndEndsInMain() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        var next: String? = null
        // Polls until any activity is started, keeping its class name to check that it is
        // MainActivity.
        assertTrue(run(20_000) { next = shadowOf(app).nextStartedActivity?.component?.className; next != null })
        assertEquals(MainActivity::class.java.name, next)
        assertTrue(launch.isFinishing)
        assertEquals(100, launch.getViewModel().progress.value)
        // The stored mode may land after the switch to main, so this waits up to 2 s for it.
        run(2000) { AppPrefs.prefs.getString("mode", "") == "strict" }
        assertEquals("strict", app.mode)
        assertTrue(app.strictVpn)
        assertEquals("remote-home", AdManager.adConfigs["tran_home"]!![0].id)
        // Drains every recorded request as "path body" so the checks can search both.
        val paths = (0 until server.requestCount).map { server.takeRequest().let { r -> r.path + " " + r.body.readUtf8() } }
        assertTrue(paths.any { it.startsWith("/config") })
        // The API report must carry "platypus":"so" in its body.
        assertTrue(paths.any { it.startsWith("/api") && it.contains("\"platypus\":\"so\"") })
    }

    @Test
    fun aSecondStartInTheSameProcessReachesMain() {
        // Two launches in one process, so state kept from the first must not stop the second from
        // reaching main.
        for (start in 1..2) {
            Robolectric.buildActivity(LaunchActivity::class.java).setup()
            assertTrue(run(20_000) { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name })
        }
    }

    @Test
    fun withNothingFetchedTheBundledAssetsStand() {
        AppPrefs.prefs.edit().clear().commit()
        // A failed fetch with cleared preferences leaves the bundled values: ad id test-home-1,
        // five servers and an ad interval of 2.
        LanguagesObserver(app).onComplete(Tasks.forException(Exception("offline")))
        assertEquals("test-home-1", AdManager.adConfigs["tran_home"]!![0].id)
        assertEquals(5, ServerRepository.allVpnServers.size)
        assertEquals(2, app.adInterval)
    }

    @Test
    fun progressEndsAfterEightSecondsWhenTheOpenAdNeverLoads() {
        // With no pending open ad and a Job that never completes, the open ad looks as if it is
        // still loading.
        AdManager.pendingAds.remove("tran_open")
        AdManager.adJobs["tran_open"] = Job()
        // Frames only as the clock is moved, so the progress animation does not rush the clock.
        ShadowChoreographer.setPaused(true)
        val model = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().getViewModel()
        // At 7.8 s the launch is not finished; by 8.2 s it is, with progress at 100.
        run(7_800)
        assertFalse(model.finished.value!!)
        run(400)
        assertTrue(model.finished.value!!)
        assertEquals(100, model.progress.value)
    }

    @Test
    fun backExitsOnlyWhileNotReady() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.onBackPressed()
        assertTrue(launch.isFinishing)
        val ready = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Once the app is ready, back no longer finishes the launch screen.
        app.ready = true
        ready.onBackPressed()
        assertFalse(ready.isFinishing)
    }
}
