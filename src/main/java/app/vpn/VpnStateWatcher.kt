package app.vpn

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.core.AppHolder
import app.events.AppPrefs
import app.vpncore.VpnCore
import com.github.shadowsocks.bg.a_2
import kotlinx.coroutines.delay

/**
 * Performs one start or stop toggle, then returns.
 */
class VpnStateWatcher(private val fragment: VPNFragment) {

    suspend fun watch() {

        while (true) {
            // Wait until the fragment is resumed and unpaused and the app is in the foreground.
            if (fragment.paused || fragment.lifecycle.currentState != Lifecycle.State.RESUMED || AppHolder.get().inBackground) {

                delay(10)
                continue
            }
            if (ProxyViewModel.lastState == a_2.Stopped) {
                VpnCore.startService()
                val currentTime = System.currentTimeMillis()
                // Records the start time in epoch milliseconds.
                AppPrefs.prefs.edit().putLong("connect_time", currentTime).apply()
            } else {
                VpnCore.app
                    .sendBroadcast(
                        Intent("com.github.shadowsocks.CLOSE").setPackage(VpnCore.app.packageName)
                    )
            }
            fragment.vpnViewModel.isConnecting = false
            return
        }
    }

}
