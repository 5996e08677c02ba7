/*
 * Serves as a single javax.inject Provider that builds one of two datatransport objects, picked by
 * the which field set at construction. Each get() call pulls fresh values from the three wrapped
 * providers and passes them to the matching generated factory's newInstance.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;


public final class ContextFactoryOrSchemaProvider implements Provider {
    // Selects which object get() builds.
    public final int which;
    public final Provider<Context> contextProvider;
    /**
     * Supplies a Clock when which is 0, otherwise the database name String.
     */
    public final Provider<?> firstProvider;
    /**
     * Supplies a Clock when which is 0, otherwise the schema version as an Integer.
     */
    public final Provider<?> secondProvider;

    public ContextFactoryOrSchemaProvider(Provider contextProvider, Provider firstProvider, Provider secondProvider, int which) {
        this.which = which;
        // Both branches store the same three providers, so only which differs between modes.
        if (which == 1) {
            this.contextProvider = contextProvider;
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            return;
        }
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        // 0 builds CreationContextFactory from a context and two Clock. Any other value builds
        // SchemaManager from a context, String and int. Mismatched providers throw ClassCastException.
        switch (this.which) {
            case 0: {
                Context context = this.contextProvider.get();
                Clock primary = (Clock) this.firstProvider.get();
                Clock secondary = (Clock) this.secondProvider.get();
                return CreationContextFactory_Factory.newInstance(context, primary, secondary);
            }
            default: {
                Context context = this.contextProvider.get();
                String dbName = (String) this.firstProvider.get();
                // Unboxing a null from the provider throws NullPointerException.
                int schemaVersion = (Integer) this.secondProvider.get();
                return SchemaManager_Factory.newInstance(context, dbName, schemaVersion);
            }
        }
    }
}
