/*
 * Sends an app-open event with event code "oome", reusing AppEventUpload's base fields, referrer
 * attachment, encoding and shared client. A network failure calls upOpenEvent again after 10
 * seconds, which waits the 2.5 seconds once more and rebuilds the payload, with no retry limit.
 */
package app.events

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Reports the app open event; retries after 10 seconds on failure.
 */
fun upOpenEvent() {
    GlobalScope.launch {
        // The referrer is read only after this delay, so a referrer stored within 2.5 seconds of
        // the call is included in the event.
        delay(2500)
        val infos = AppEventUpload.buildBaseInfo("oome")
        AppPrefs.getReferrer().let {
            if (it.isNotBlank()) {
                infos.put("caspeeds", JSONObject(it))
            }
        }
        val encodedBody = AppEventUpload.buildEncodedBody(infos)
        val request = Request.Builder().url(System.getProperty("efficienttool.upload_url", "https://upload.example/swf_by/")).post(
            encodedBody.toRequestBody(),
        ).build()
        AppEventUpload.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GlobalScope.launch {
                    delay(10000)
                    upOpenEvent()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full and thrown away before close, whatever the HTTP status.
                response.body?.byteStream()?.bufferedReader()?.readText()
                response.close()
            }

        })
    }
}
