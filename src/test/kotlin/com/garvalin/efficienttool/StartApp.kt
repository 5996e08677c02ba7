/*
 * Walks the app from its launcher entry to the main screen and then through every tab. It saves a
 * PNG of each screen and prints what the app sent to the local server. Each started activity is
 * followed by building it with Robolectric; the first open ad that shows is closed, and the VPN
 * prompt is dismissed if one is up. The config path answers with
 * src/test/resources/remote_config.json. The walkthrough makes no assertions and fails only if the
 * main screen never appears.
 */
package com.garvalin.efficienttool

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.garvalin.efficienttool.view.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app the way a launcher does (the manifest's MAIN/LAUNCHER activity), plays the host
 * until the main screen shows, and writes a PNG of each screen to target/screens/. The upload, IP
 * and config servers are a local mock server whose requests are printed at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    companion object {
        /**
         * Shared by the class so the server outlives the test and its requests can be read at the
         * end.
         */
        val server = MockWebServer()

        /** Runs before the application is created, so every URL the app reads points here. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/ip" -> MockResponse().setBody("127.0.0.1")
                    "/config" -> MockResponse().setBody(File("src/test/resources/remote_config.json").readText())
                    else -> MockResponse().setBody("ok")
                }
            }
            server.start()
            System.setProperty("efficienttool.upload_url", server.url("/upload").toString())
            System.setProperty("efficienttool.api_url", server.url("/api").toString() + "?")
            System.setProperty("efficienttool.ip_url", server.url("/ip").toString())
            System.setProperty("efficienttool.config_url", server.url("/config").toString())
        }
    }

    @Test
    fun start() {
        // Frames follow the clock, so the launch progress is seen as it rises.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<TranslateApp>()
        // Resolved from the manifest's launcher entry as a launcher would do it, and loaded by
        // class name, so the test does not fix which activity comes first.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        val screens = File("target/screens").apply { mkdirs() }
        shoot(activity.window.decorView, File(screens, "1-launch.png"))
        var shownAd = false
        // Allows up to 400 steps of 100 ms, 40 s of clock at most, for the main screen to appear.
        for (step in 0 until 400) {
            run(100)
            // Taken after five steps, 500 ms in, to catch the progress part way.
            if (step == 4) shoot(activity.window.decorView, File(screens, "1-launch-rising.png"))
            val dialog = ShadowDialog.getLatestDialog()
            // The first dialog that shows is taken as the open ad: it is shot and closed once, and
            // later dialogs are left alone.
            if (!shownAd && dialog != null && dialog.isShowing) {
                shoot(activity.window.decorView, File(screens, "2-launch-progress.png"))
                shoot(dialog.window!!.decorView, File(screens, "3-open-ad.png"))
                close(dialog)
                shownAd = true
            }
            // A started activity replaces the current one, so the loop follows the launch to
            // whatever screen comes next.
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
            if (activity is MainActivity) break
        }
        check(activity is MainActivity) { "the main screen did not show" }
        // One more second lets the main screen's fragments and prompt settle.
        run(1000)
        val main = activity as MainActivity
        val prompt = main.supportFragmentManager.findFragmentByTag("VPN_Dialog") as DialogFragment?
        shoot(main.window.decorView, File(screens, "4-main-vpn.png"))
        // The prompt may be absent or may not have its dialog yet, so it is drawn only when both
        // are there.
        if (prompt?.dialog != null) shoot(prompt.dialog!!.window!!.decorView, File(screens, "5-vpn-prompt.png"))
        prompt?.dismiss()
        // Tab indexes are 1 for translate, 2 for settings and 0 to go back to the VPN tab.
        for ((index, name) in listOf(1 to "6-main-translate", 2 to "7-main-settings", 0 to "8-main-vpn-tab")) {
            main.selectTab(index)
            run(500)
            shoot(main.window.decorView, File(screens, "$name.png"))
        }
        println("Screens written to ${screens.absolutePath}")
        println("The local server received ${server.requestCount} requests:")
        // requestCount counts requests already received, so each takeRequest finds one waiting.
        repeat(server.requestCount) {
            val request = server.takeRequest()
            println("  ${request.method} ${request.path} (${request.bodySize} bytes)")
        }
        server.shutdown()
    }

    private fun run(millis: Long) {
        // Moves in 10 ms steps, so a value that is not a multiple of 10 rounds up: run(15) moves
        // 20 ms.
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
            left -= 10
        }
    }

    private fun close(dialog: Dialog) {
        // Searches depth-first for the first Button, which is taken as the ad's close control; the
        // !! below fails if there is none.
        fun find(view: View): Button? = when (view) {
            is Button -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(dialog.window!!.decorView)!!.performClick()
    }

    private fun shoot(view: View, file: File) {
        // A screen is drawn once it is laid out: its frames run as the clock moves.
        for (step in 0 until 100) if (view.width == 0 || view.height == 0) run(10)
        // If the view is still not laid out after 100 tries of 10 ms, the screenshot is skipped
        // without error.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
