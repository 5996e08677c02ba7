package p4

import android.content.Context
import android.content.ContextWrapper
import com.google.android.datatransport.runtime.time.Clock
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import v4.q_2

class ProvidersTest {
    @Test
    fun theProvidersBuildFromWhatTheirProvidersGive() {
        val context: Context = ContextWrapper(null)
        val wall = Clock { 1L }
        val monotonic = Clock { 2L }
        val factory = f_2(Provider { context }, Provider { wall }, Provider { monotonic }, 0).get() as e_2
        assertEquals(listOf(context, wall, monotonic), listOf(factory.applicationContext, factory.wallClock, factory.monotonicClock))
        val schema = f_2(Provider { context }, Provider { "db" }, Provider { 5 }, 1).get() as q_2
        assertEquals(listOf(context, "db", 5), listOf(schema.context, schema.dbName, schema.schemaVersion))
        val registry = h_2(Provider { context }, Provider { factory }).get() as g_2
        assertEquals(listOf(context, factory), listOf(registry.applicationContext, registry.creationContextFactory))
    }
}
