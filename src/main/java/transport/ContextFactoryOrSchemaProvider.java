package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;


public final class ContextFactoryOrSchemaProvider implements Provider {
    // Selects which object get() builds.
    public final int a;
    public final Provider<Context> b;
    public final Provider<?> c;
    public final Provider<?> d;

    public ContextFactoryOrSchemaProvider(Provider contextProvider, Provider firstProvider, Provider secondProvider, int which) {
        this.a = which;
        // Both branches store the same fields. Only the selector differs.
        if (which == 1) {
            this.b = contextProvider;
            this.c = firstProvider;
            this.d = secondProvider;
            return;
        }
        this.b = contextProvider;
        this.c = firstProvider;
        this.d = secondProvider;
    }

    @Override
    public Object get() {
        // 0 builds CreationContextFactory from a context and two Clock. Any other value builds
        // SchemaManager from a context, String and int. Mismatched providers throw ClassCastException.
        switch (this.a) {
            case 0: {
                Context context = this.b.get();
                Clock primary = (Clock) this.c.get();
                Clock secondary = (Clock) this.d.get();
                return new CreationContextFactory(context, primary, secondary);
            }
            default: {
                Context context = this.b.get();
                String str = (String) this.c.get();
                // A null from the provider throws NullPointerException on unboxing.
                int intValue = (Integer) this.d.get();
                return new SchemaManager(context, str, intValue);
            }
        }
    }
}
