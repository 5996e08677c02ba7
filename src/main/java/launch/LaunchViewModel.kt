package launch

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class LaunchViewModel : ViewModel() {
    val progress = MutableLiveData(0)
    /** Set by launchProgress once the "tran_open" load has ended or 8 s have passed. */
    val finished = MutableLiveData(false)
    @JvmField
    val progressUpdates: LiveData<Int> = progress
    @JvmField
    val umpInit = MutableLiveData<Boolean>()

    /** Consent step; no consent form is configured, so it ends at once in umpInit. */
    @JvmField
    val umpCoroutine = viewModelScope.launch(start = CoroutineStart.LAZY) {
        umpInit.value = true
    }

    /** Runs the bar towards 100 over 8 s until launchProgress cancels it. */
    val progressJob = viewModelScope.launch {
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 8000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(ProgressUpdateListener(this@LaunchViewModel, animator))
        animator.start()
        try {
            awaitCancellation()
        } finally {
            animator.cancel()
        }
    }
}
