/*
 * Applies a ValueAnimator's current angle to a view's rotation. The private kind, chosen by the
 * public constructor, selects the target: 0 for LoadingDialog's icon, 1 for LanguageViewHolder's
 * action view.
 */
package app.loading

import android.animation.ValueAnimator
import app.language.LanguageAdapter

class SpinnerRotationListener private  constructor (private val kind :  Int,private val owner : Any):
    ValueAnimator.AnimatorUpdateListener {
        constructor(owner: LoadingDialog) : this(0,owner)
        constructor(owner : LanguageAdapter.LanguageViewHolder) : this(1,owner)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any other kind leaves the view untouched.
        when (kind){
            0 ->
                (owner as LoadingDialog).binding.icon.rotation = animation.animatedValue as Float
            1 ->
                (owner as LanguageAdapter.LanguageViewHolder).
                binding.action.rotation = animation.animatedValue as Float

        }
    }

}
