/*
 * Sets an activity window's status bar colour. Callers get an instance from with(activity), set
 * barParams.statusBarColor, then call init(); if the colour is never set, init() writes 0.
 */
package statusbar

import android.app.Activity

/** Colours an activity's status bar: set barParams, then init(). */
class StatusBarUtils private constructor(private val activity: Activity) {
    class BarParams {
        @JvmField
        var statusBarColor = 0
    }

    @JvmField
    val barParams = BarParams()

    fun init() {
        activity.window.statusBarColor = barParams.statusBarColor
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBarUtils(activity)
    }
}
