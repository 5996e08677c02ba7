package launch

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.AppHolder
import com.garvalin.efficienttool.databinding.ActivityLaunchBinding
import com.garvalin.efficienttool.view.launch.LaunchActivity
import kotlinx.coroutines.launch

/**
 * kind 0 follows progressUpdates, kind 1 umpInit. Once the progress has finished and
 * the consent step has ended, the app is ready and the open ad is shown.
 */
class LaunchObserver(private val activity: LaunchActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val model = activity.getViewModel()
        if (kind == 0) {
            (activity.getBinding() as ActivityLaunchBinding).progress.progress = value as Int
        }
        if (model.finished.value == true && model.progress.value == 100 && model.umpInit.value == true && !AppHolder.app.ready) {
            AppHolder.app.ready = true
            activity.lifecycleScope.launch { LaunchAdCoroutine.awaitResumedAndShowAd(activity) }
        }
    }
}
