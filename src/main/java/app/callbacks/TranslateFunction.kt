package app.callbacks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import translate.TranslateViewModel

/**
 * Ends a translate request whose translation won't come: a failed model download, or empty input
 * (its task carries the empty result). A downloaded model's translation arrives through
 * TranslateAfterDownload instead.
 */
class TranslateFunction(private val viewModel: TranslateViewModel) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            viewModel._messageEvent.value = ""
        } else if (task.result != null) {
            viewModel._messageEvent.value = task.result
        }
    }
}
