package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stands for transport-runtime's CreationContextFactory, whose constructor is package-private and
 * so cannot be called from here. It holds the application context and the two clocks, and makes a
 * {@link CreationContext} from them for a backend.
 */
public final class CreationContextFactory {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public CreationContextFactory(Context applicationContext, Clock wallClock, Clock monotonicClock) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }

    /** Returns a creation context for the named backend, built from this factory's state. */
    public CreationContext create(String backendName) {
        return CreationContext.create(applicationContext, wallClock, monotonicClock, backendName);
    }
}
