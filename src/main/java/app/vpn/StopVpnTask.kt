/*
 * Waits at least one second and for the ad load, capped at five seconds, then requests the VPN
 * toggle whether or not the wait timed out.
 */
package app.vpn

import app.ads.AdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

suspend fun stopVPN(vpn: ProxyViewModel) {
    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) {
        launch {
            delay(TimeUnit.SECONDS.toMillis(1))
        }
        AdManager
            .loadAd("tran_conn")
            ?.join()
    }
    vpn.toggleRequestLiveData.value = true
}
