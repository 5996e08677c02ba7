/*
 * Tests HeaderReader on an okio Buffer. It reads lines up to the empty one and leaves the body
 * unread. It throws EOFException when the byte limit runs out or the empty line never comes.
 */
package headerparse

import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import java.io.EOFException

class HeaderReaderTest {
    @Test
    fun readsHeaderLinesUpToTheEmptyLine() {
        val source = Buffer().writeUtf8("Host: a \r\n:b: c\r\n:d\r\nplain\r\n\r\nbody")
        val headers = HeaderReader(source).readHeaders()
        // ":d" gives an empty name, because its leading colon is no separator, and "plain", with
        // no colon, does too.
        assertEquals(listOf("Host" to "a", ":b" to "c", "" to "d", "" to "plain"), headers.toList())
        assertEquals("body", source.readUtf8())
    }

    @Test
    fun theByteLimitCoversAllLinesAndTheEndMustCome() {
        // each line fits in 7 bytes, both together do not
        assertThrows(EOFException::class.java) { HeaderReader(Buffer().writeUtf8("A: 1\r\nB: 2\r\n\r\n")).apply { byteLimit = 7 }.readHeaders() }
        assertThrows(EOFException::class.java) { HeaderReader(Buffer().writeUtf8("A: 1\r\n")).readHeaders() }
    }
}
