package p4;

import android.content.Context;

/**
 * Stands for transport-runtime's MetadataBackendRegistry, whose constructor is package-private and
 * so cannot be called from here. It holds only what it is built from: the application context and
 * the creation context factory ({@link e_2}).
 */
public final class g_2 {
    public final Context applicationContext;
    public final e_2 creationContextFactory;

    public g_2(Context applicationContext, e_2 creationContextFactory) {
        this.applicationContext = applicationContext;
        this.creationContextFactory = creationContextFactory;
    }
}
