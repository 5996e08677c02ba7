/*
 * Exposes a coroutine job as a ListenableFuture. Every future method reads or acts on an
 * underlying SettableFuture, which a CompletionHandler settles when the job finishes.
 */
package concurrent.future;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is settled when the given job completes.
 */
public final class DeferredFuture<R> implements ListenableFuture<R> {

    public final SettableFuture<R> deferred;
    public final Job job;

    public DeferredFuture(Job job, SettableFuture underlying, int mask) {
        // bit 2 of the mask asks for a fresh future in place of the argument
        if ((mask & 2) != 0) {
            underlying = SettableFuture.create();
        }
        SettableFuture<R> future = (SettableFuture<R>) underlying;
        // A null future throws here when a fresh one was not requested.
        Intrinsics.checkNotNullParameter(future, "underlying");
        this.job = job;
        this.deferred = future;

        // The job must be a JobSupport, or this cast throws ClassCastException.
        JobSupport jobImpl = (JobSupport) job;
        // The handler runs at once if the job has already completed, and it reads deferred, so
        // deferred is assigned before this registration.
        jobImpl.invokeOnCompletion(false, true, new CompletionHandler((DeferredFuture<Object>) this));
    }
    @Override
    public boolean isCancelled() {
        return this.deferred.isCancelled();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancels only the underlying future; the job itself is not cancelled here.
        return this.deferred.cancel(mayInterruptIfRunning);
    }

    @Override
    public void addListener(Runnable runnable, Executor executor) {
        this.deferred.addListener(runnable, executor);
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        return this.deferred.get();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.deferred.get(timeout, unit);
    }

    @Override
    public boolean isDone() {
        return this.deferred.isDone();
    }
}
