/*
 * Shows the open ad once the launch screen is really in front, then goes to the main screen.
 */
package launch

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.ads.AdManager
import com.garvalin.efficienttool.view.launch.LaunchActivity
import com.garvalin.efficienttool.view.main.MainActivity
import kotlinx.coroutines.delay

object LaunchAdCoroutine {

    /**
     * 等待activity变成RESUMED，然后进行广告展示
     */
    suspend fun awaitResumedAndShowAd(activity: LaunchActivity) {
        // Polls every 10 ms until the activity is both not paused and RESUMED, so the ad is never
        // shown over a hidden screen.
        while (true) {
            if (!activity.isPaused && activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                break
            }
            delay(10L)
        }
        AdManager.showAd("tran_open", activity, OpenMainAction(activity))
    }

    /**
     * Runs after the ad; opening MainActivity with no transition and finishing removes the launch
     * screen from the back stack.
     */
    class OpenMainAction(private val activity: LaunchActivity) : () -> Unit {
        override fun invoke() {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }
    }

}
