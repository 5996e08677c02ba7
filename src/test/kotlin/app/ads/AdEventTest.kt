/*
 * Checks AdEvent's value semantics and its time stamping. Events with the same ad, kind, time and
 * flag are equal and have equal hash codes, while a different kind or time makes them unequal.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.*
import org.junit.Test

class AdEventTest {
    private val ad = object : NativeAd(null) {
        override fun getHeadline() = null; override fun getBody() = null; override fun getCallToAction() = null
        override fun getIcon() = null; override fun getMediaContent() = null; override fun getResponseInfo() = null
    }

    @Test
    fun eventsAreEqualByAdKindAndTimeAndFlag4StampsNow() {
        val event = AdEvent(ad, 1, 0x100000002L, 0)
        assertEquals(event, AdEvent(ad, 1, 0x100000002L, 0))
        assertEquals(event.hashCode(), AdEvent(ad, 1, 0x100000002L, 0).hashCode())
        assertNotEquals(event, AdEvent(ad, 0, 0x100000002L, 0))
        // 2L has the same low 32 bits as 0x100000002L, so this inequality shows that the whole
        // long time is compared.
        assertNotEquals(event, AdEvent(ad, 1, 2L, 0))
        // With flag 4 the 0L time passed in is ignored and the current clock is stored, which is
        // checked against readings taken before and after.
        val before = System.currentTimeMillis()
        val shown = AdEvent(ad, 1, 0L, 4)
        assertTrue(shown.time in before..System.currentTimeMillis())
    }
}
