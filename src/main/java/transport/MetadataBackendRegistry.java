package transport;

import android.content.Context;

/**
 * Stands for transport-runtime's MetadataBackendRegistry, whose constructor is package-private and
 * so cannot be called from here. It holds only what it is built from: the application context and
 * the creation context factory ({@link CreationContextFactory}).
 */
public final class MetadataBackendRegistry {
    public final Context applicationContext;
    public final CreationContextFactory creationContextFactory;

    public MetadataBackendRegistry(Context applicationContext, CreationContextFactory creationContextFactory) {
        this.applicationContext = applicationContext;
        this.creationContextFactory = creationContextFactory;
    }
}
