/*
 * Supplies a MetadataBackendRegistry to dependency injection. It pulls a Context and a second
 * dependency from the two stored providers and passes both to the generated registry factory. The
 * second provider is untyped, so whatever it returns goes straight to the factory.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;

import javax.inject.Provider;

public final class MetadataBackendRegistryProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<?> creationContextFactoryProvider;

    public MetadataBackendRegistryProvider(Provider<Context> contextProvider, Provider<?> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.creationContextFactoryProvider = dependencyProvider;
    }

    @Override
    public Object get() {
        // Each call asks both providers again and builds a new MetadataBackendRegistry, with no
        // caching.
        Context context = this.contextProvider.get();
        Object creationContextFactory = this.creationContextFactoryProvider.get();
        return MetadataBackendRegistry_Factory.newInstance(context, creationContextFactory);
    }
}
