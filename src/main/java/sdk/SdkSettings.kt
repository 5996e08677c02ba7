package sdk

import android.content.Context

/**
 * Holds the application context for the reporting pieces (crash guard, error reports, ANR
 * detector). The app hands it over once, e.g. from Application.onCreate, with [initialize].
 */
object SdkSettings {

    @Volatile
    private var appContext: Context? = null

    /** Stores the application context of [context] (or [context] itself when it has none). */
    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun isInitialized(): Boolean = appContext != null

    /** @throws IllegalStateException when [initialize] has not been called yet. */
    @JvmStatic
    fun getApplicationContext(): Context =
        appContext ?: throw IllegalStateException("SdkSettings.initialize(context) has not been called")
}
