@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package headerparse

import okhttp3.Headers
import java.io.EOFException
import okio.BufferedSource

/**
 * Reads header lines up to the first empty line and collects them as name/value pairs.
 */
class HeaderReader(
    /** Source the header lines are read from. */
    val source: BufferedSource,
) {
    /** Maximum number of bytes to read. */
    var byteLimit: Long = 256 * 1024L

    /**
     * Returns at the first empty line. The result alternates name and value entries.
     */
    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val result = ArrayList<String>(20)
        while (true) {
            val line = readLine()
            if (line.isEmpty()) {
                break
            }

            // Searching from index 1 keeps a leading colon from acting as the separator. "Host: a"
            // gives name "Host" and value "a", and only the value is trimmed.
            val index = line.indexOf(':', 1)
            if (index != -1) {
                val name = line.substring(0, index)
                result.add(name)
                val value = line.substring(index + 1)
                result.add(value.trim())
            } else if (line[0] == ':') {
                // A leading colon is dropped and the name is left empty
                val value = line.substring(1)
                result.add("")
                result.add(value.trim())
            } else {
                // No separator: the whole line is the value of an unnamed header
                result.add("")
                result.add(line.trim())
            }
        }

        return Headers.Builder().apply { for (i in result.indices step 2) addLenient(result[i], result[i + 1]) }.build()
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        val read = source.readUtf8LineStrict(byteLimit)
        // The limit covers all lines together: 262144 in total, reduced by each line's length.
        byteLimit -= read.length
        return read
    }
}
