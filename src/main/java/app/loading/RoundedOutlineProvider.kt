/*
 * Supplies a rounded-rectangle outline covering the whole view, with the corner radius converted
 * from dp to pixels at draw time.
 */
package app.loading

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds a view's outline by radius dp. */
class RoundedOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // For example, radius 8 at density 3.0 gives 24 px corners.
        outline.setRoundRect(0, 0, view.width, view.height, radius * view.resources.displayMetrics.density)
    }
}
