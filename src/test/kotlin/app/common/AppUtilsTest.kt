/*
 * Exercises AppUtils helpers under Robolectric: the coroutine delay, clamp and floorMod, padding
 * an AnimatorSet to a total duration, runAndResume driven through a ScopeCoroutine built by hand,
 * and choosing an animation style from AnimationFlags. The suppressed visibility errors let the
 * test reach ScopeCoroutine, which kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.common

import android.animation.*
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUtilsTest {
    @Test
    fun delayWaitsOrWaitsForCancellation() = runBlocking {
        val start = System.nanoTime()
        AppUtils.delay(30)
        assertTrue(System.nanoTime() - start >= 30_000_000)
        // An endless delay still ends on cancellation: withTimeoutOrNull cancels it after 30 ms
        // and returns null.
        assertNull(withTimeoutOrNull(30) { AppUtils.delay(Long.MAX_VALUE) })
    }

    @Test
    fun clampAndFloorMod() {
        // Clamping to 0..10 maps -3, 5 and 12 to 0, 5 and 10. floorMod by 3 gives 2 for -7, where
        // % would give -1, and 1 for 7.
        assertEquals(listOf(0, 5, 10, 2, 1), listOf(-3, 5, 12).map { AppUtils.clamp(it, 0, 10) } + listOf(-7, 7).map { AppUtils.floorMod(it, 3) })
    }

    @Test
    fun playWithTotalDurationAddsAPlaceholderAsLongAsTheLongestAnimator() {
        val animators = mutableListOf<Animator>(ValueAnimator.ofInt(0, 1).apply { startDelay = 100; duration = 300 },
            ValueAnimator.ofInt(0, 1).apply { duration = 200 })
        val set = AnimatorSet()
        AppUtils.playWithTotalDuration(set, animators)
        // The list now starts with an added placeholder of 400 ms, the end time of the first
        // animator (100 ms delay plus 300 ms), and the set plays exactly the list.
        assertEquals(400L, animators[0].duration)
        assertEquals(animators, set.childAnimations)
    }

    /**
     * Runs block with receiver 1 inside a ScopeCoroutine over the current continuation. The result
     * is returned directly, or the call suspends when block suspends.
     */
    private suspend fun <T> scoped(block: suspend Int.() -> T): T = suspendCoroutineUninterceptedOrReturn { cont ->
        AppUtils.runAndResume(ScopeCoroutine(cont.context, cont), 1, block)
    }

    @Test
    fun runAndResumeReturnsThrowsOrResumesLater() = runBlocking {
        // 1 + 1 comes back at once and a thrown error reaches the caller. After yield the block
        // suspends, and 1 + 2 = 3 arrives when the coroutine resumes.
        assertEquals(2, scoped { this + 1 })
        assertEquals("bad", runCatching { scoped { error("bad") } }.exceptionOrNull()?.message)
        assertEquals(3, scoped { yield(); this + 2 })
    }

    @Test
    fun pickAnimationStyleFollowsTheFlags() {
        // With no flags set the default style is picked, and once both flags are enabled the
        // primary style wins.
        assertEquals(AnimationStyle.DEFAULT, AppUtils.pickAnimationStyle())
        AnimationFlags.setEnabled(AnimationFlags.SECONDARY_STYLE, true)
        assertEquals(AnimationStyle.SECONDARY, AppUtils.pickAnimationStyle())
        AnimationFlags.setEnabled(AnimationFlags.PRIMARY_STYLE, true)
        assertEquals(AnimationStyle.PRIMARY, AppUtils.pickAnimationStyle())
    }
}
