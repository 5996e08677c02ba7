/*
 * Fetches the device's public IP as plain text with the shared client and saves it in AppPrefs
 * under "no_vpn_ip". A network failure retries the whole call after 10 seconds, with no limit, but
 * a non-200 response is dropped.
 */
package app.events

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Stores the public IP address; retries after 10 seconds on failure.
 */
fun noVPNIp() {
    GlobalScope.launch {
        val request = Request.Builder().url(System.getProperty("efficienttool.ip_url", "https://ipinfo.io/ip")).build()
        AppEventUpload.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GlobalScope.launch {
                    delay(10000)
                    noVPNIp()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // The body bytes are decoded with the platform default charset, which is UTF-8
                    // on Android.
                    PrefsUtil.saveString(AppPrefs.prefs, "no_vpn_ip", String(response.body!!.bytes()))
                }
                response.close()
            }
        })
    }
}
