/*
 * Checks MainActivity: tab switching and highlighting, and the first-start prompt that asks the
 * VPN tab to connect. It also covers when that prompt shows for each mode, how it survives
 * recreation, the offline toast on connect, and the settings link to the web page. Preferences are
 * cleared before each test, so every start counts as a first start unless a test sets
 * vpnDialogShown. start() builds the activity and moves the clock 100 ms so that posted work, such
 * as the prompt, has run. The prompt is found by its VPN_Dialog tag.
 */
package com.garvalin.efficienttool.view

import android.graphics.Color
import android.net.Network
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.events.AppPrefs
import app.vpn.VPNFragment
import com.garvalin.efficienttool.R
import com.garvalin.efficienttool.TranslateApp
import com.garvalin.efficienttool.view.main.MainActivity
import com.garvalin.efficienttool.view.web.WebActivity
import com.github.shadowsocks.bg.BaseService.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import settings.SettingsFragment
import translate.TranslateFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = ApplicationProvider.getApplicationContext<TranslateApp>()

    @Before
    fun firstStart() {
        // Uses commit() so the next start reads the cleared values.
        AppPrefs.prefs.edit().clear().commit()
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(100) }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun prompt(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("VPN_Dialog") as DialogFragment?

    private fun vpnFragment(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<VPNFragment>().single()

    @Test
    fun tabsSwitchAndTheFirstStartPromptAsksTheVpnTabToConnect() {
        val main = start()
        // The screen's own views take the window-height density, as its tabs do.
        assertEquals((60 * main.resources.displayMetrics.density + 0.5f).toInt(), main.requireViewById<android.view.View>(R.id.tabs).layoutParams.height)
        val pager = main.requireViewById<ViewPager2>(R.id.pager)
        main.requireViewById<android.view.View>(R.id.translate).performClick()
        idle(100)
        // Tab index 1 is translate and index 2 is settings.
        assertEquals(1, pager.currentItem)
        main.requireViewById<android.view.View>(R.id.settings).performClick()
        idle(100)
        assertEquals(2, pager.currentItem)
        // With dialogs left out, the fragments come in tab order: VPN, translate, settings.
        assertEquals(listOf(VPNFragment::class, TranslateFragment::class, SettingsFragment::class),
            main.supportFragmentManager.fragments.filter { it !is DialogFragment }.map { it::class })
        // Confirming the prompt brings the VPN tab up and asks it to connect (VPN use already granted).
        ShadowVpnService.setPrepareResult(null)
        prompt(main)!!.requireDialog().requireViewById<TextView>(R.id.confirm).performClick()
        // 600 ms lets the tab switch and the connect request run.
        idle(600)
        assertEquals(0, pager.currentItem)
        assertTrue(app.vpnDialogShown)
        assertEquals(State.Switching, vpnFragment(main).vpnViewModel.stateLiveData.value)
        main.finish()
        // The confirmed prompt is remembered, so a fresh start shows none.
        assertNull(prompt(start()))
    }

    @Test
    fun aRecreatedMainShowsThePromptOnceAndItsAnswerActsThere() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(100)
        // Recreating restores the prompt; exactly one added dialog fragment must follow, not a
        // restored one plus a new one.
        controller.recreate()
        idle(100)
        val main = controller.get()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is DialogFragment && it.isAdded })
        // On the translate tab, confirming still brings the pager back to the VPN tab at index 0.
        main.selectTab(1)
        prompt(main)!!.requireDialog().requireViewById<TextView>(R.id.confirm).performClick()
        idle(100)
        assertTrue(app.vpnDialogShown)
        assertEquals(0, main.requireViewById<ViewPager2>(R.id.pager).currentItem)
    }

    @Test
    fun thePromptShowsOnlyInNormalModeOrStrictModeWithStrictVpn() {
        // Rows are mode, strictVpn and whether the prompt shows. Normal shows it even without
        // strictVpn, strict needs strictVpn, and "off" does not show it.
        for ((mode, strictVpn, shows) in listOf(Triple("normal", false, true), Triple("strict", true, true),
            Triple("strict", false, false), Triple("off", true, false))) {
            AppPrefs.prefs.edit().clear().putString("mode", mode).putBoolean("strictVpn", strictVpn).commit()
            assertEquals("$mode/$strictVpn", shows, prompt(start()) != null)
        }
    }

    @Test
    fun selectTabHighlightsOnlyTheChosenTab() {
        val main = start()
        val select = main.resources.getColor(R.color.mainSelect, null)
        for (index in 0..2) {
            main.selectTab(index)
            val colors = listOf(R.id.vpn_text, R.id.translate_text, R.id.settings_text).map { main.requireViewById<TextView>(it).currentTextColor }
            // Only the chosen tab's label takes mainSelect; the other two are white.
            assertEquals(List(3) { if (it == index) select else Color.WHITE }, colors)
        }
    }

    @Test
    fun offlineConnectShowsNoNetworkAndChangesNothing() {
        // Set so that the prompt does not open over the tab.
        app.vpnDialogShown = true
        val main = start()
        val listener = MainActivity.NetworkStateListener()
        // A Network is built from a parcel holding a single int and reported as lost.
        listener.onLost(Network.CREATOR.createFromParcel(android.os.Parcel.obtain().apply { writeInt(1); setDataPosition(0) }))
        assertTrue(app.offline)
        main.requireViewById<android.view.View>(R.id.vpn_switch).performClick()
        idle(100)
        // Offline, the switch only shows the "No network" toast, and the state stays Stopped.
        assertEquals("No network", ShadowToast.getTextOfLatestToast())
        assertEquals(State.Stopped, vpnFragment(main).vpnViewModel.stateLiveData.value)
        // onUnavailable leaves the app offline as well.
        listener.onUnavailable()
        assertTrue(app.offline)
    }

    @Test
    fun settingsOpensThePageAndBackClosesIt() {
        app.vpnDialogShown = true
        val main = start()
        main.selectTab(2)
        idle(100)
        main.requireViewById<android.view.View>(R.id.privacy).performClick()
        // The privacy entry starts WebActivity with a url extra.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertNotNull(intent.getStringExtra("url"))
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertFalse(web.isFinishing)
        web.requireViewById<android.view.View>(R.id.back).performClick()
        assertTrue(web.isFinishing)
    }
}
