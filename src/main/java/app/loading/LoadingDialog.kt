/*
 * Shows a non-cancelable, fixed-size loading dialog with a spinning icon and a cycling
 * "Translating" message. The binding is built lazily on first access in onCreateView. onStart
 * strips the window background and sizes the window in dp. onViewCreated starts an endless
 * rotation animator and a lifecycle coroutine that rewrites the text, and onDismiss cancels both.
 * SpinnerRotationListener reads binding.icon on every frame, so the binding is already built
 * before the animator starts.
 */
package app.loading

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.AppHolder
import com.garvalin.efficienttool.databinding.LoadingDialogBinding
import com.garvalin.efficienttool.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoadingDialog: DialogFragment()  {
    // Inflates the layout and binds its child views by hand
    val binding by lazy {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_loading, null, false)
        // Tracks which lookup failed, so the thrown message names the first absent view.
        var missingId = R.id.icon
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
        if (icon != null) {
            missingId = R.id.message
            val message = ViewBindings.findChildViewById<TextView>(view, R.id.message)
            if (message != null) {
                return@lazy LoadingDialogBinding(view as ConstraintLayout, icon, message)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    private val rotationAnimator = ValueAnimator
        .ofFloat(0f,360f)
        .apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(SpinnerRotationListener(this@LoadingDialog))
    }
    /**
     * Kept so onDismiss can stop the text loop when the dialog is dismissed.
     */
    private var translationJob : Job? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog may be null at this point, so the fragment flag is set as well.
        isCancelable = false
        dialog?.setCancelable(false)
        return binding.root
    }
    override fun onStart() {
        super.onStart()

        // Clearing the decor background leaves only the rounded root visible.
        dialog?.window?.decorView?.background = null

        dialog?.window?.run {
            attributes= attributes.apply {
                val density = AppHolder.app.resources.displayMetrics.density
                // For example, a density of 2.0 gives a 296 by 240 pixel window.
                width = (148 * density).toInt()
                height = (120 * density).toInt()
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.apply {
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(8)

        }
        // Update callbacks read binding.icon, so this runs after the binding has been built.
        rotationAnimator.start()
        translationJob= lifecycleScope.launch {
            var count = INITIAL_INDEX
            var message = "Translating."

            // Each 400 ms tick shows "Translating.", then "Translating..", then "Translating...".
            // When count reaches 3, the message resets to one dot, so the cycle repeats every 1.2
            // s.
            while(this.isActive){
                delay(400)
                binding.message.text = message
                count++
                if(count%3==0){
                    message ="Translating"
                }
                message += "."
            }
        }
    }
     companion object{
         const val INITIAL_INDEX = 0
     }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The animator repeats forever, so it is cancelled here to stop frame callbacks after
        // dismissal.
        rotationAnimator.cancel()
        translationJob?.cancel()
    }

}
