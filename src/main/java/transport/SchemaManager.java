package transport;

import android.content.Context;

/**
 * Stands for transport-runtime's SchemaManager, a class that is package-private (and so is its
 * constructor) and cannot be built from here. It holds only what it is built from: the context,
 * the database name and the schema version.
 */
public final class SchemaManager {
    public final Context context;
    public final String dbName;
    public final int schemaVersion;

    public SchemaManager(Context context, String dbName, int schemaVersion) {
        this.context = context;
        this.dbName = dbName;
        this.schemaVersion = schemaVersion;
    }
}
