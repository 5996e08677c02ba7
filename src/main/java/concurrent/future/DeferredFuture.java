package concurrent.future;

import db.f1_2;
import db.k1_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is settled when the given job completes.
 */
public final class DeferredFuture<R> implements w7.a_2<R> {

    public final a2.c_2<R> deferred;
    public final f1_2 job;

    public DeferredFuture(f1_2 job, a2.c_2 underlying, int n) {
        // bit 2 of the mask asks for a fresh future in place of the argument
        if ((n & 2) != 0) {
            underlying = new a2.c_2();
        }
        a2.c_2<R> future = (a2.c_2<R>) underlying;
        Intrinsics.checkNotNullParameter(future, "underlying");
        this.job = job;
        this.deferred = future;

        // Both fields are assigned before the handler is registered, because the handler reads
        // deferred.
        k1_2 jobImpl = (k1_2) job;
        jobImpl.p(false, true, new CompletionHandler((DeferredFuture<Object>) this));
    }
    @Override
    public boolean isCancelled() {
        return this.deferred.q instanceof a2.a_2.c_2;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.deferred.cancel(mayInterruptIfRunning);
    }

    @Override
    public void d(Runnable runnable, Executor executor) {
        this.deferred.d(runnable, executor);
    }

    @Override
    public R get() throws InterruptedException {
        return this.deferred.get();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.deferred.get(timeout, unit);
    }

    @Override
    public boolean isDone() {
        return this.deferred.isDone();
    }
}
