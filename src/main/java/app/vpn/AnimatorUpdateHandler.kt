/*
 * Copies each frame's animated value, which must be an Int, into the view model's progress
 * LiveData.
 */
package app.vpn

import android.animation.ValueAnimator

class AnimatorUpdateHandler(private val viewModel: ProxyViewModel, private val kind:Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {

        when(kind) {
            // The cast throws if the animator yields non-Int values, such as one built with
            // ofFloat.
            0 -> viewModel.progressLiveData.value = animation.animatedValue as Int
            else ->viewModel.progressLiveData.value = animation.animatedValue as Int
        }

    }

}
