package appinfo

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The device's advertising settings: enabled is true when the user limits ad tracking.
 */
class AppInfoHolder(val enabled: Boolean) {
    companion object {
        @JvmStatic
        fun load(context: Context) = AppInfoHolder(AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled)
    }
}
