/*
 * Checks that createHandler's async flag reaches the messages it sends. Messages obtained for and
 * sent through the async handler on the main looper are asynchronous; those sent through the plain
 * handler are not.
 */
package app.handler

import android.os.Looper
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandlerFactoryTest {
    @Test
    fun anAsyncHandlerSendsAsynchronousMessages() {
        val sent = listOf(true, false).map { async ->
            val handler = HandlerFactory.createHandler(Looper.getMainLooper(), async)
            Message.obtain(handler) {}.also { handler.sendMessage(it) }
        }
        assertEquals(listOf(true, false), sent.map { it.isAsynchronous })
    }
}
