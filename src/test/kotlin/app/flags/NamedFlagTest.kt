/*
 * Checks NamedFlag's equality, hashing and toString. Name and value both count for equality, a
 * null name is allowed, (null, true) hashes to 1, and toString prints the type as GateKeeper.
 */
package app.flags

import org.junit.Assert.*
import org.junit.Test

class NamedFlagTest {
    @Test
    fun flagsAreEqualByNameAndValue() {
        assertEquals(NamedFlag("a", true), NamedFlag("a", true))
        assertEquals(NamedFlag("a", true).hashCode(), NamedFlag("a", true).hashCode())
        assertNotEquals(NamedFlag("a", true), NamedFlag("a", false))
        assertNotEquals(NamedFlag("a", true), NamedFlag("b", true))
        assertEquals(NamedFlag(null, true), NamedFlag(null, true))
        assertEquals(1, NamedFlag(null, true).hashCode())
        assertEquals("GateKeeper(name=a, value=false)", NamedFlag("a", false).toString())
    }
}
