package transport;

import android.content.Context;

import javax.inject.Provider;

public final class MetadataBackendRegistryProvider implements Provider {
    public final Provider<Context> a;
    public final Provider<CreationContextFactory> b;

    public MetadataBackendRegistryProvider(Provider<Context> contextProvider, Provider<CreationContextFactory> dependencyProvider) {
        this.a = contextProvider;
        this.b = dependencyProvider;
    }

    @Override
    public Object get() {
        // Each call asks both providers again and builds a new MetadataBackendRegistry, with no
        // caching.
        Context context = this.a.get();
        CreationContextFactory dependency = this.b.get();
        return new MetadataBackendRegistry(context, dependency);
    }
}
