@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import db.l1_2
import db.y_2
import e6.bf1
import e6.ip
import e6.p40
import e6.tl
import gb.q_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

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
     * Uses the dispatcher's own Delay when its interceptor provides one, otherwise
     * DefaultExecutor, so resumes follow the caller's dispatcher where possible.
     */
    val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultExecutor

    fun pickAnimationStyle(): bf1 {
        return if (tl.d.c.a(ip.C3)) {
            p40.c
        } else if (tl.d.c.a(ip.B3)) {
            p40.a
        } else {
            p40.e
        }
    }

    /**
     * Assumes min <= max; if not, any value below min gives min and every other value gives max.
     */
    fun clamp(value: Int, min: Int, max: Int): Int {
        return if (value < min) min else if (value > max) max else value
    }

    /**
     * Example: floorMod(-7, 3) gives -7 % 3 = -1, then -1 + 3 = 2. A zero b throws
     * ArithmeticException.
     */
    fun floorMod(a: Int, b: Int): Int {
        val modeled = a % b
        return if (modeled < 0) modeled + b else modeled
    }

    /**
     * The placeholder lasts as long as the longest startDelay + duration, e.g. 100+300 and 0+500
     * give 500. It is inserted into the caller's list. An empty list gives a placeholder of 0 ms.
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
        coroutine: q_2<in T>,
        receiver: R,
        func: suspend R.() -> T
    ): Any? {
        // A throw is wrapped in y_2 so it goes through coroutine.W like any other result. The
        // final exception is raised only after W runs.
        val startResult: Any? = try {
            @Suppress("UNCHECKED_CAST")
            (func as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            y_2(e)
        }
        if (startResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = coroutine.W(startResult)
        if (state === l1_2.b) {
            return COROUTINE_SUSPENDED
        }
        if (state is y_2) {
            throw state.a
        }
        return l1_2.a(state)
    }

}
