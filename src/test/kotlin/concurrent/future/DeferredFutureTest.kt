/*
 * Checks that DeferredFuture settles from the Job it wraps. A completed job gives the value set on
 * its deferred, and a cancelled job makes the future cancelled. A job that fails makes get throw
 * ExecutionException.
 */
package concurrent.future

import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.util.concurrent.ExecutionException

class DeferredFutureTest {
    @Test
    fun settlesFromItsJob() {
        val job = Job()
        val done = DeferredFuture<String>(job, null, 2)
        done.deferred.set("v")
        job.complete()
        assertEquals("v", done.get())

        val cancelled = Job()
        val future = DeferredFuture<String>(cancelled, null, 2)
        cancelled.cancel()
        assertTrue(future.isCancelled)

        // a failure is reported with its cause when it has one, else as itself
        val cause = IOException("down")
        for (failure in listOf(IllegalStateException(cause), cause)) {
            val failed = Job()
            val f = DeferredFuture<String>(failed, null, 2)
            failed.completeExceptionally(failure)
            // Both failures must surface the same IOException instance, so assertSame holds in
            // each round.
            assertSame(cause, assertThrows(ExecutionException::class.java) { f.get() }.cause)
        }
    }
}
