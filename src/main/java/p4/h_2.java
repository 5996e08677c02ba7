package p4;

import android.content.Context;

import javax.inject.Provider;

public final class h_2 implements Provider {
    public final Provider<Context> a;
    public final Provider<e_2> b;

    public h_2(Provider<Context> contextProvider, Provider<e_2> dependencyProvider) {
        this.a = contextProvider;
        this.b = dependencyProvider;
    }

    @Override
    public Object get() {
        // Each call asks both providers again and builds a new g_2, with no caching.
        Context context = this.a.get();
        e_2 dependency = this.b.get();
        return new g_2(context, dependency);
    }
}
