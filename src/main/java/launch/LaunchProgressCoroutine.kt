/*
 * Ends the launch progress after the open ad loads, or after at most 8 seconds.
 */
package launch

import app.ads.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun LaunchViewModel.launchProgress() {
    withTimeoutOrNull(8000) {
        // This child delay makes the block last at least 1 second, even when loadAd returns null.
        launch {
            delay(1000)
        }
        val loadJob = AdManager.loadAd("tran_open") ?: return@withTimeoutOrNull
        loadJob.join()
    }
    withContext(Dispatchers.Main) {
        progressJob.cancel()
        finished.value = true
        progress.value = 100
    }
}
