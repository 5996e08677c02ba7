/*
 * Sorts request error codes into transient, login-recoverable and other tables, each mapping a
 * code to an optional set of subcodes, with optional recovery messages. getInstance lazily builds
 * one shared default, which fills only the transient and login tables and leaves every subcode set
 * null. parseErrorCodes turns a JSON "items" array into the same map shape.
 */
package app.errors

import org.json.JSONArray
import org.json.JSONObject

class RequestErrorClassification(
    val otherErrors: Map<Int, Set<Int>?>?,
    val loginRecoverableErrors: Map<Int, Set<Int>?>?,
    val transientErrors: Map<Int, Set<Int>?>?,
    val loginRecoveryMessage: String?,
    val otherRecoveryMessage: String?,
    val transientRecoveryMessage: String?
) {
    companion object {
        private var instance: RequestErrorClassification? = null

        /**
         * Synchronized so that concurrent first callers build only one default instance; later
         * calls return the cached one.
         */
        @Synchronized
        fun getInstance(): RequestErrorClassification {
            if (instance == null) {
                instance = createDefaultClassification()
            }
            return instance!!
        }

        fun createDefaultClassification(): RequestErrorClassification {
            val transientErrors = hashMapOf(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null
            )

            val loginRecoverableErrors = hashMapOf(
                102 to null,
                190 to null,
                412 to null
            )

            return RequestErrorClassification(
                otherErrors = null,
                loginRecoverableErrors = loginRecoverableErrors,
                transientErrors = transientErrors,
                loginRecoveryMessage = null,
                otherRecoveryMessage = null,
                transientRecoveryMessage = null
            )
        }

        fun parseErrorCodes(json: JSONObject): Map<Int, Set<Int>?>? {
            val jsonArray: JSONArray = json.optJSONArray("items") ?: return null

            // A missing or empty "items" array gives null, not an empty map.
            if (jsonArray.length() == 0) {
                return null
            }

            val errorCodes = hashMapOf<Int, Set<Int>?>()

            for (i in 0 until jsonArray.length()) {
                // Items that are not JSON objects are skipped. optInt gives 0 for a missing or
                // non-numeric code, so such items are dropped.
                jsonArray.optJSONObject(i)?.let { jsonItem ->
                    val errorCode = jsonItem.optInt("code")

                    if (errorCode != 0) {
                        val subcodes = jsonItem.optJSONArray("subcodes")
                        // An absent or empty subcode array stores null, not an empty set. For
                        // example, {code: 190, subcodes: [0, 460]} stores 190 to {460}, because
                        // zero subcodes are skipped.
                        val subcodeSet = subcodes?.takeIf { it.length() > 0 }?.let { array ->
                            val set = hashSetOf<Int>()
                            for (j in 0 until array.length()) {
                                val subcode = array.optInt(j)

                                if (subcode != 0) {
                                    set.add(subcode)
                                }
                            }
                            set
                        }
                        // A repeated code overwrites the subcodes of the earlier item.
                        errorCodes[errorCode] = subcodeSet
                    }
                }
            }

            return errorCodes
        }
    }
}
