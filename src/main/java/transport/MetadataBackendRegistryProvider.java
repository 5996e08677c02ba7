package transport;

import android.content.Context;

import javax.inject.Provider;

public final class MetadataBackendRegistryProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<CreationContextFactory> creationContextFactoryProvider;

    public MetadataBackendRegistryProvider(Provider<Context> contextProvider, Provider<CreationContextFactory> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.creationContextFactoryProvider = dependencyProvider;
    }

    @Override
    public Object get() {
        // Each call asks both providers again and builds a new MetadataBackendRegistry, with no
        // caching.
        Context context = this.contextProvider.get();
        CreationContextFactory creationContextFactory = this.creationContextFactoryProvider.get();
        return new MetadataBackendRegistry(context, creationContextFactory);
    }
}
