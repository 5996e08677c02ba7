package p4;

import android.content.Context;

public final class h_2 implements ia.a_2 {
    public final ia.a_2<Context> a;
    public final ia.a_2<e_2> b;

    public h_2(ia.a_2<Context> contextProvider, ia.a_2<e_2> dependencyProvider) {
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
