/*
 * Checks two providers. With last argument 0, ContextFactoryOrSchemaProvider builds a
 * CreationContextFactory from a context and two clocks. With last argument 1, it builds an
 * SQLiteOpenHelper named by its second provider. MetadataBackendRegistryProvider gives a
 * BackendRegistry from a context and that factory.
 */
package transport

import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.time.Clock
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProvidersTest {
    @Test
    fun theProvidersBuildTheLibraryClassesFromWhatTheirProvidersGive() {
        val context: Context = ContextWrapper(null)
        val factory = ContextFactoryOrSchemaProvider(Provider { context }, Provider { Clock { 1L } }, Provider { Clock { 2L } }, 0).get()
        // The class is compared by name because the test does not import that type.
        assertEquals("com.google.android.datatransport.runtime.backends.CreationContextFactory", factory.javaClass.name)
        val schema = ContextFactoryOrSchemaProvider(Provider { context }, Provider { "db" }, Provider { 5 }, 1).get() as SQLiteOpenHelper
        assertEquals("db", schema.databaseName)
        assertTrue(MetadataBackendRegistryProvider(Provider { context }, Provider { factory }).get() is BackendRegistry)
    }
}
