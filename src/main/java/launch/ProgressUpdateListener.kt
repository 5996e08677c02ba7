/*
 * Copies each animation frame's Int value into the view model's progress; a non-Int value makes
 * the cast throw.
 */
package launch

import android.animation.ValueAnimator

class ProgressUpdateListener(private val owner: LaunchViewModel, private val animator: ValueAnimator) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.progress.value = animator.animatedValue as Int
    }
}
