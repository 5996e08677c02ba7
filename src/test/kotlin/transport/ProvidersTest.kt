package transport

import android.content.Context
import android.content.ContextWrapper
import com.google.android.datatransport.runtime.time.Clock
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test

class ProvidersTest {
    @Test
    fun theProvidersBuildFromWhatTheirProvidersGive() {
        val context: Context = ContextWrapper(null)
        val wall = Clock { 1L }
        val monotonic = Clock { 2L }
        val factory = ContextFactoryOrSchemaProvider(Provider { context }, Provider { wall }, Provider { monotonic }, 0).get() as CreationContextFactory
        assertEquals(listOf(context, wall, monotonic), listOf(factory.applicationContext, factory.wallClock, factory.monotonicClock))
        val schema = ContextFactoryOrSchemaProvider(Provider { context }, Provider { "db" }, Provider { 5 }, 1).get() as SchemaManager
        assertEquals(listOf(context, "db", 5), listOf(schema.context, schema.dbName, schema.schemaVersion))
        val registry = MetadataBackendRegistryProvider(Provider { context }, Provider { factory }).get() as MetadataBackendRegistry
        assertEquals(listOf(context, factory), listOf(registry.applicationContext, registry.creationContextFactory))
    }
}
