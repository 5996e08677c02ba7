/*
 * Waits briefly, then builds an install event from ApiEventUpload's payload plus device and
 * referrer details held in shared preferences. It sends the event with IncrementUploadCount as the
 * callback argument.
 */
package app.events

import android.content.SharedPreferences
import android.os.Build
import android.webkit.WebSettings
import app.AppHolder
import appinfo.AppInfoHolder
import kotlinx.coroutines.delay
import org.json.JSONObject

object UpInstallEventCoroutine {

    object IncrementUploadCount : Function0<Unit> {
        override fun invoke() {
            // Reads the stored count, adds one and writes it back with a synchronous commit.
            val n = AppPrefs.getReferrerUploaded() + 1
            AppPrefs.prefs.edit().putInt("referrer_uploaded", n).commit()
        }
    }

    suspend fun upInstallEvent(forwardedHeader: String) {
        delay(2_500)
        val payload = ApiEventUpload.buildPayload(ApiEventUpload.INSTANCE)

        val obj = JSONObject()
        obj.put("winter", "build/" + Build.VERSION.SDK_INT)
            .put("hockey", forwardedHeader)
            .put("furrow", AppPrefs.prefs.getString("referrer_version", "") ?: "")
            .put("dunk", WebSettings.getDefaultUserAgent(AppHolder.app))
            .put(
                "thaw",
                if (runCatching { AppInfoHolder.load(AppHolder.app).enabled }.getOrNull() ?: false) {
                    "cayenne"
                } else {
                    "lyle"
                }
            )

        val prefs: SharedPreferences = AppPrefs.prefs
        // The same object gets three more referrer fields, using false or 0 when a preference is
        // missing. It is then nested under one payload key.
        payload.put("fungible", obj.put("glenn", prefs.getBoolean("referrer_instant", false))
            .put("animate", prefs.getLong("referrer_begin", 0L))
            .put("coulomb", prefs.getLong("referrer_click", 0L)))

        ApiEventUpload.INSTANCE.send(payload, IncrementUploadCount)
    }
}
