/*
 * Settles the wrapped future from the completion cause of the job it is registered on.
 */
package concurrent.future;

import androidx.work.impl.utils.futures.SettableFuture;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Settles the future of a {@link DeferredFuture} once its job completes.
 */
public final class CompletionHandler extends Lambda implements Function1 {
    public final DeferredFuture<Object> future;

    public CompletionHandler(DeferredFuture<Object> deferredFuture) {
        super(1);
        this.future = deferredFuture;
    }

    @Override
    public Object invoke(Object throwable) {
        // A null cause means the job completed normally, and the future must already be settled,
        // otherwise this throws IllegalArgumentException.
        if (throwable == null) {
            if (!this.future.deferred.isDone()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } else if (throwable instanceof CancellationException) {
            // Cancellation of the job cancels the future with interruption allowed.
            this.future.deferred.cancel(true);
        } else {
            SettableFuture<Object> underlying = this.future.deferred;
            // Other failures are unwrapped one level, so a throwable that has a cause is stored as
            // that cause.
            Throwable cause = ((Throwable) throwable).getCause();
            if (cause != null) {
                throwable = cause;
            }
            underlying.setException((Throwable) throwable);
        }
        return Unit.INSTANCE;
    }
}
