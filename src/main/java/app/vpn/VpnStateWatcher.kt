/*
 * Polls every 10 ms until the fragment is unpaused, resumed and in the foreground, then performs
 * one toggle. If the last state was Stopped it starts the service; otherwise it broadcasts a close
 * request to this app's package. It then clears isConnecting and returns.
 */
package app.vpn

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.AppHolder
import app.events.AppPrefs
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import kotlinx.coroutines.delay

class VpnStateWatcher(private val fragment: VPNFragment) {

    suspend fun watch() {

        while (true) {
            if (fragment.paused || fragment.lifecycle.currentState != Lifecycle.State.RESUMED || AppHolder.app.inBackground) {

                delay(10)
                continue
            }
            if (ProxyViewModel.lastState == State.Stopped) {
                Core.startService()
                val currentTime = System.currentTimeMillis()
                // Records the start request time in epoch milliseconds.
                AppPrefs.prefs.edit().putLong("connect_time", currentTime).apply()
            } else {
                Core.app
                    .sendBroadcast(
                        Intent(Core.Action.CLOSE).setPackage(Core.app.packageName)
                    )
            }
            fragment.vpnViewModel.isConnecting = false
            return
        }
    }

}
