/*
 * Checks the shared default RequestErrorClassification and how parseErrorCodes reads an items
 * array into a map from each code to its subcodes.
 */
package app.errors

import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test

class RequestErrorClassificationTest {
    @Test
    fun theDefaultClassificationIsSharedAndSortsTheCodes() {
        val classification = RequestErrorClassification.getInstance()
        assertSame(classification, RequestErrorClassification.getInstance())
        assertNull(classification.otherErrors)
        assertEquals(setOf(2, 4, 9, 17, 341), classification.transientErrors!!.keys)
        assertEquals(setOf(102, 190, 412), classification.loginRecoverableErrors!!.keys)
    }

    @Test
    fun parseErrorCodesSkipsZerosAndNonObjects() {
        val json = JSONObject("""{"items": [{"code": 1, "subcodes": [5]}, {"code": 2, "subcodes": []}, {"code": 0}, "x",
            {"code": 3, "subcodes": [0]}, {"code": 1, "subcodes": [6, 0]}]}""")
        // Code 1 appears twice and its later entry wins with {6}, dropping the 0. Code 2 with
        // empty subcodes maps to null, and code 3 with only 0 maps to an empty set. Code 0 and the
        // string item are skipped.
        assertEquals(mapOf(1 to setOf(6), 2 to null, 3 to emptySet<Int>()), RequestErrorClassification.parseErrorCodes(json))
        // An empty or missing items array gives null rather than an empty map.
        assertNull(RequestErrorClassification.parseErrorCodes(JSONObject("""{"items": []}""")))
        assertNull(RequestErrorClassification.parseErrorCodes(JSONObject("{}")))
    }
}
