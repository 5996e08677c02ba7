/*
 * Prepares a VPN start and then requests the toggle. Within an eight-second cap, it waits at least
 * two seconds, applies the chosen server or starts a search for a fast one, and waits for the ad
 * load. The toggle is requested even if the cap expires.
 */
package app.vpn

import androidx.lifecycle.viewModelScope
import app.ads.AdManager
import app.events.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

suspend fun startVPN(vpn: ProxyViewModel) {
    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(8)) {
        launch {
            delay(TimeUnit.SECONDS.toMillis(2))
        }
        launch {
            val server = AppPrefs.getSelectServer()
            // No server chosen: pick the fastest one in the background
            if (server.address.isBlank()) {
                // This runs in the view model scope rather than as a child of the timeout block,
                // so the eight-second cap neither waits for nor cancels the search.
                vpn.viewModelScope.launch(Dispatchers.IO) {
                    fastServer(FastServerAction(vpn))
                }
            } else {
                AppPrefs.setConnectServer(server)
                vpn.saveAndSelectProfile(server, false)
            }
        }
        AdManager
            .loadAd("tran_conn")
            ?.join()
    }
    vpn.toggleRequestLiveData.value = true
}
