/*
 * Holds small coroutine, math and animation helpers. These are a cancellable delay resumed through
 * the context's Delay, a flag-based style picker, clamp and floor modulo, and an AnimatorSet
 * helper that pads the set to its longest child. There is also runAndResume, which starts a
 * suspend block with a scope coroutine as its continuation and completes that coroutine with any
 * immediate result. The file-level suppressions let it reach kotlinx internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(InternalCoroutinesApi::class)

package app.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.unboxState

object AppUtils {
    suspend fun delay(timeMillis: Long) {
        if (timeMillis <= 0L) return // don't delay
        return suspendCancellableCoroutine sc@{ cont: CancellableContinuation<Unit> ->
            // Long.MAX_VALUE never schedules a resume, so the wait lasts until cancellation
            if (timeMillis < Long.MAX_VALUE) {
                cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
            }
        }

    }

    /**
     * Uses the interceptor when it implements Delay, otherwise DefaultExecutor.
     */
    val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultExecutor

    /**
     * PRIMARY wins when both flags are enabled.
     */
    fun pickAnimationStyle(): AnimationStyle {
        return if (AnimationFlags.isEnabled(AnimationFlags.PRIMARY_STYLE)) {
            AnimationStyle.PRIMARY
        } else if (AnimationFlags.isEnabled(AnimationFlags.SECONDARY_STYLE)) {
            AnimationStyle.SECONDARY
        } else {
            AnimationStyle.DEFAULT
        }
    }

    /**
     * Example: clamp(15, 0, 10) gives 10.
     */
    fun clamp(value: Int, min: Int, max: Int): Int {
        return if (value < min) min else if (value > max) max else value
    }

    /**
     * Example: floorMod(-7, 3) takes -7 % 3 = -1, then adds 3 to give 2; a b of zero throws
     * ArithmeticException.
     */
    fun floorMod(a: Int, b: Int): Int {
        val remainder = a % b
        return if (remainder < 0) remainder + b else remainder
    }

    /**
     * Example: delays 100 and 0 with durations 200 and 250 give ends of 300 and 250, so the
     * placeholder lasts 300. The placeholder is inserted into the caller's own list.
     */
    fun playWithTotalDuration(animatorSet: AnimatorSet, animators: MutableList<Animator>) {
        var totalDuration: Long = 0
        for (animator in animators) {
            val duration = animator.startDelay + animator.duration
            totalDuration = totalDuration.coerceAtLeast(duration)
        }
        val placeholderAnimator = ValueAnimator.ofInt(0, 0)
        placeholderAnimator.duration = totalDuration
        animators.add(0, placeholderAnimator)
        animatorSet.playTogether(animators)
    }

    fun <T, R> runAndResume(
        coroutine: ScopeCoroutine<in T>,
        receiver: R,
        func: suspend R.() -> T
    ): Any? {
        // A throw is wrapped in CompletedExceptionally so it goes through coroutine.makeCompletingOnce like any other result. The
        // final exception is raised only after makeCompletingOnce runs.
        val startResult: Any? = try {
            @Suppress("UNCHECKED_CAST")
            (func as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        // The block will resume the coroutine itself later, so nothing is completed here.
        if (startResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = coroutine.makeCompletingOnce(startResult)
        // A coroutine still waiting on children reports suspension and finishes when they do.
        if (state === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        if (state is CompletedExceptionally) {
            throw state.cause
        }
        // Strips the internal wrapper from the final state before returning it.
        return state.unboxState()
    }

}
