package app.common

import java.util.concurrent.ConcurrentHashMap

/**
 * The animation styles [AppUtils.pickAnimationStyle] chooses from. It takes the place of a
 * remote-flag driven style type from an ad library that this build does not have.
 */
enum class AnimationStyle {
    /** Chosen when [AnimationFlags.PRIMARY_STYLE] is on. */
    PRIMARY,

    /** Chosen when only [AnimationFlags.SECONDARY_STYLE] is on. */
    SECONDARY,

    /** Chosen when neither flag is on. */
    DEFAULT,
}

/**
 * Named on/off flags that select an [AnimationStyle]. Every flag is off until it is set, so by
 * default [AppUtils.pickAnimationStyle] gives [AnimationStyle.DEFAULT].
 */
object AnimationFlags {
    const val PRIMARY_STYLE = "animation_style_primary"
    const val SECONDARY_STYLE = "animation_style_secondary"

    private val values = ConcurrentHashMap<String, Boolean>()

    /** True only when the flag has been set on. */
    @JvmStatic
    fun isEnabled(name: String): Boolean = values[name] ?: false

    @JvmStatic
    fun setEnabled(name: String, enabled: Boolean) {
        values[name] = enabled
    }
}
