/*
 * Drives the VPN tab inside MainActivity end to end: picking a server, connecting, seeing the
 * result screen and disconnecting. It also covers a denied VPN permission and unbinding when the
 * screen closes. The test acts as the system by binding the app's ShadowsocksConnection to a real
 * VpnService built by Robolectric and by delivering the service's start command. With the
 * choreographer paused, animations advance only as until() and shoot() move the main looper clock;
 * until() also gives background work real time. Screens are written as PNGs to target/screens, and
 * localServers runs from @BeforeClass so it precedes the Application.
 */
package app.vpn

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.events.AppPrefs
import com.garvalin.efficienttool.R
import com.garvalin.efficienttool.view.main.MainActivity
import com.garvalin.efficienttool.view.vpn.result.ResultActivity
import com.garvalin.efficienttool.view.vpn.server.ServerActivity
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.bg.VpnService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.io.File
import java.time.Duration

/** Points every URL the app calls at a local mock server; call before the Application is made. */
fun localServers() {
    // One mock server serves all four URLs, on a free local port.
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/ip") "127.0.0.1" else "ok")
    }
    server.start()
    // Sets efficienttool.upload_url, api_url, ip_url and config_url, each to the server path of
    // the same name.
    for (name in listOf("upload", "api", "ip", "config")) System.setProperty("efficienttool.${name}_url", server.url("/$name").toString())
}

/** The VPN tab as MainActivity holds it, with the test playing the host of the VPN service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class VpnTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = localServers()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(VpnService::class.java)
    private lateinit var controller: ActivityController<MainActivity>
    private val main: MainActivity get() = controller.get()
    private lateinit var tab: VPNFragment

    @Before
    fun start() {
        // Marks the first-start prompt as already shown, so no dialog covers the tab.
        AppPrefs.prefs.edit().clear().putBoolean("vpn_dialog_shown", true).commit()
        AdManager.pendingAds.clear()
        AdManager.adJobs.clear() // a load left waiting on an earlier test's looper
        // The last state is static and would otherwise carry over from an earlier test.
        ProxyViewModel.lastState = State.Stopped
        ShadowChoreographer.setPaused(true) // animations move with the clock
        // Any bind to VpnService now returns the real service's binder, so the tab's connection
        // talks to it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnService::class.java), service.create().get().onBind(null))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the first fragment is the VPN tab and has resumed.
        until("the tab shows") { (main.supportFragmentManager.fragments.firstOrNull() as VPNFragment?)?.paused == false }
        tab = main.supportFragmentManager.fragments.first() as VPNFragment
        shadowOf(app).clearStartedServices() // binding is recorded as a start
    }

    @Test
    fun connectShowResultThenDisconnect() {
        val screens = File("target/screens").apply { mkdirs() }
        val b = tab.getBinding()
        // Waits for the ad container to gain a child before the first screenshot.
        until("the tab's ad shows") { b.ad.childCount > 0 }
        shoot(main, File(screens, "vpn-1-off.png"))
        // Tapping the server name starts ServerActivity for a result; that intent is then built
        // here as its own activity.
        b.serverName.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        val list = Robolectric.buildActivity(ServerActivity::class.java, pick.intent).setup().get()
        val rows = list.requireViewById<RecyclerView>(R.id.servers)
        // More than two rows are needed so that the third row, index 2, exists to tap; it is
        // Frankfurt.
        until("the list shows") { rows.childCount > 2 }
        shoot(list, File(screens, "vpn-2-servers.png"))
        rows.getChildAt(2).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // Hands the OK back to the tab with no data intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertEquals("Frankfurt", b.serverName.text.toString())
        // The next activity started for a result is the VPN consent request; answering OK lets the
        // connect go on.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowVpnService.setPrepareResult(null) // the system keeps the consent
        shadowOf(app).clearNextStartedActivities()
        shadowOf(Looper.getMainLooper()).idle()
        // Right after consent, before the service runs, the state is Switching.
        assertEquals(State.Switching, tab.vpnViewModel.state.value)
        // Progress climbs while connecting, but only as the looper clock moves.
        until("part way") { b.progressBar.progress >= 25 }
        shoot(main, File(screens, "vpn-3-connecting.png"))

        // An ad may show before the service starts, so closing it on each round lets the flow go
        // on.
        until("the service is started") { closeAd(); shadowOf(app).nextStartedService != null }
        // Plays the system delivering the start to the service, which moves the tab to connected.
        service.startCommand(0, 1)
        until("connected") { "${b.connectText.text}" == "Disconnect" }
        assertEquals(listOf("VPN is on", 100), listOf("${b.stateText.text}", b.progressBar.progress))
        val profile = PrivateDatabase.getProfileDao().get(DataStore.getProfileId())!!
        assertEquals(listOf("Germany-Frankfurt", "127.0.0.2", 8389), listOf(profile.name, profile.host, profile.remotePort))
        shoot(main, File(screens, "vpn-4-on.png"))
        // Connecting opens exactly one result screen marked State true.
        val done = result(true)
        shoot(done, File(screens, "vpn-5-result.png"))
        done.requireViewById<View>(R.id.back).performClick()
        assertEquals(true, done.isFinishing)

        // A second tap on the switch stops the connection.
        b.vpnSwitch.performClick()
        until("disconnecting") { "${b.connectText.text}" == "Disconnecting" }
        until("stopped") { closeAd(); "${b.connectText.text}" == "Connect" }
        assertEquals(listOf("VPN is off", 0), listOf("${b.stateText.text}", b.progressBar.progress))
        result(false)
    }

    @Test
    fun deniedPermissionLeavesTheTabStopped() {
        // With the consent answered CANCELED, a toast shows and both the state and the switch job
        // stay untouched.
        tab.getBinding().vpnSwitch.performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("VPN permission denied", ShadowToast.getTextOfLatestToast())
        assertEquals(State.Stopped, tab.vpnViewModel.state.value)
        assertEquals(null, tab.vpnViewModel.switchJob)
    }

    @Test
    fun closingTheScreenUnbindsTheService() {
        // Exactly one ShadowsocksConnection is bound while the activity lives; destroying the
        // activity leaves none.
        assertEquals(1, shadowOf(app).boundServiceConnections.count { it is ShadowsocksConnection })
        controller.pause().stop().destroy()
        assertEquals(0, shadowOf(app).boundServiceConnections.count { it is ShadowsocksConnection })
    }

    /** The one result screen opened, for the given outcome. */
    private fun result(state: Boolean): Activity {
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(state, next.getBooleanExtra("State", !state))
        // No second activity may have been started after the result screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        return Robolectric.buildActivity(ResultActivity::class.java, next).setup().get()
    }

    /** Closes the "tran_conn" ad as a user would, when it shows. */
    private fun closeAd() {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return
        if (!dialog.isShowing) return
        // Searches depth-first for the first Button in the dialog's views; that button is taken as
        // the close control.
        fun find(view: View): Button? = view as? Button ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Fails with a null error if the showing dialog has no Button.
        find(dialog.window!!.decorView)!!.performClick()
    }

    private fun until(what: String, done: () -> Boolean) {
        // Polls up to 3000 times, moving the looper clock 10 ms and sleeping 2 ms of real time
        // each round, so at most 30 s of clock. The real sleep lets work on other threads finish.
        repeat(3000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
        fail("timed out waiting until $what")
    }

    private fun shoot(activity: Activity, file: File) {
        // Lets 100 ms of frames run so animations settle before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val view = activity.window.decorView
        // The decor must already be laid out, since a bitmap with zero width or height cannot be
        // created.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
