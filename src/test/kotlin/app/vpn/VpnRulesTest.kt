/*
 * Checks the VPN tab's rules without any UI. It covers how ProxyViewModel stores one profile for a
 * chosen server, how ServiceCallback turns service states into the view model's state, last state
 * and progress, and how the fast-server action picks among pinged servers. Every test first clears
 * the preferences and the static last state, since both outlive a single test. A mock server
 * started once per class stands in for every remote URL; it must start before the application is
 * created.
 */
package app.vpn

import android.os.Looper
import app.events.AppPrefs
import app.servers.ServerRepository
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the VPN tab rests on: the stored profile, the service states and the fast-server pick. */
@RunWith(RobolectricTestRunner::class)
class VpnRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = localServers()
    }

    private val vm = ProxyViewModel()

    @Before
    fun clear() {
        // commit() writes at once, so the cleared preferences are in place before the test body
        // runs.
        AppPrefs.prefs.edit().clear().commit()
        ProxyViewModel.lastState = State.Stopped
    }

    @Test
    fun oneProfileIsCreatedThenReusedAndNamedAfterTheServer() {
        // The port and password carry spaces, yet the profile ends up with port 8391 and password
        // "pw".
        val tokyo = AppPrefs.parseServer("""{"ct":"Tokyo","ep":"aes-256-gcm","pt":" 8391 ","password":" pw ","cty":"Japan","ip":"127.0.0.4","code":"jp"}""")
        val noCode = AppPrefs.parseServer("""{"ct":"Oslo","pt":"8393","password":"pw","cty":"Norway","ip":"127.0.0.6"}""")
        val noCountry = AppPrefs.parseServer("""{"ct":"Oslo","pt":"8393","password":"pw","ip":"127.0.0.6","code":"no"}""")
        // Each row is server, fast flag and expected name. Only a non-fast pick with both country
        // and code is named "Country-City", here "Japan-Tokyo". A fast pick, a missing code or a
        // missing country gives "Fast Server".
        for ((server, fast, name) in listOf(Triple(tokyo, false, "Japan-Tokyo"), Triple(tokyo, true, "Fast Server"), Triple(noCode, false, "Fast Server"), Triple(noCountry, false, "Fast Server"))) {
            vm.saveAndSelectProfile(server, fast)
            // single() fails if a second profile appears, so each save must reuse the one profile,
            // whose id is the selected profile id.
            val p = PrivateDatabase.getProfileDao().list().single()
            assertEquals(listOf(DataStore.getProfileId(), name, server.ip, server.port.trim().toInt(), "pw"), listOf(p.id, p.name, p.host, p.remotePort, p.password))
        }
    }

    @Test
    fun serviceStatesMapByIndexAndSetTheProgress() {
        val callback = ServiceCallback(vm, ShadowsocksConnection(false), RuntimeEnvironment.getApplication())
        fun service(state: () -> Int) = object : IShadowsocksService {
            override fun getState() = state()
            override fun registerCallback(cb: IShadowsocksServiceCallback) {}
            override fun unregisterCallback(cb: IShadowsocksServiceCallback) {}
        }
        // Idles the main looper first, since the callback posts its updates there.
        fun shows(state: State, last: State, progress: Int?) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(state, last, progress), listOf(vm.state.value, ProxyViewModel.lastState, vm.progress.value))
        }
        // The int from getState is read as a State ordinal. On connect only the state and last
        // state change, and progress stays unset.
        for (state in listOf(State.Stopped, State.Switching, State.Connected)) {
            callback.onServiceConnected(service { state.ordinal })
            shows(state, state, null)
        }
        // A failed remote call shows Stopped and keeps the last known state.
        callback.onServiceConnected(service { throw android.os.RemoteException() })
        shows(State.Stopped, State.Connected, null)
        // State changes pushed by the service set the progress: Connected and Stopping give 100,
        // and Stopped gives 0.
        callback.stateChanged(State.Connected, "p", null)
        shows(State.Connected, State.Connected, 100)
        callback.stateChanged(State.Stopping, "p", null)
        shows(State.Stopping, State.Stopping, 100)
        callback.stateChanged(State.Stopped, "p", null)
        shows(State.Stopped, State.Stopped, 0)
    }

    @Test
    fun fastServerPicksOneOfTheThreeFastestAndStoresItAsFastServer() {
        val up = (1..3).map { AppPrefs.parseServer("""{"ct":"Up","pt":"838$it","password":"pw","cty":"C","ip":"127.0.0.$it","code":"us"}""") }
        val down = (1..3).map { AppPrefs.parseServer("""{"pt":"8390","password":"pw"}""") } // no address: the ping fails
        ServerRepository.fastServers.run { clear(); addAll(down + up) }
        // Repeated five times; every round must land on a reachable server and name the profile
        // "Fast Server".
        repeat(5) {
            runBlocking(Dispatchers.IO) { fastServer(FastServerAction(vm)) }
            val p = PrivateDatabase.getProfileDao().get(DataStore.getProfileId())!!
            assertTrue(p.host, p.host in up.map { it.ip })
            assertEquals("Fast Server", p.name)
        }
        // Pinging leaves the list order as it was.
        assertEquals(down + up, ServerRepository.fastServers)
        // A failed ping records 1000 as the latency, and reachable servers get less.
        assertTrue(down.all { it.latency == 1000f } && up.all { it.latency < 1000f })
        assertEquals("Fast servers", AppPrefs.getConnectServer().name)
    }
}
