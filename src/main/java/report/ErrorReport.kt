package report

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import sdk.SdkSettings

/**
 * One error to keep: a message, a stack (for an ANR, a JSON array of the main thread's frames) and
 * an optional cause. [save] writes it as a JSON file under the app's files directory, in
 * [DIRECTORY_NAME].
 */
class ErrorReport(
    val message: String?,
    val stack: String?,
    val cause: Throwable?,
) {
    /** When the report was made, in milliseconds since the epoch. */
    val timestamp: Long = System.currentTimeMillis()

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("timestamp", timestamp)
        message?.let { json.put("message", it) }
        (stack ?: cause?.stackTraceToString())?.let { json.put("stack", it) }
        cause?.let { json.put("cause", it.toString()) }
        return json
    }

    /**
     * Writes the report to files/[DIRECTORY_NAME]/error_report_<timestamp>_<n>.json and returns that
     * file.
     *
     * @throws IllegalStateException when [SdkSettings] has no application context yet.
     */
    fun save(): File {
        val dir = reportsDir()
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw java.io.IOException("Cannot create $dir")
        }
        val file = File(dir, "error_report_${timestamp}_${counter.incrementAndGet()}.json")
        file.writeText(toJson().toString())
        return file
    }

    companion object {
        const val DIRECTORY_NAME = "error_reports"

        private val counter = AtomicLong()

        /** The folder that [save] writes to. */
        @JvmStatic
        fun reportsDir(): File = File(SdkSettings.getApplicationContext().filesDir, DIRECTORY_NAME)
    }
}
