package app.vpn

import androidx.lifecycle.Observer
import app.ads.AdEvent
import app.ads.AdManager

/**
 * Events of the VPN tab's own native ad since the tab was set up: an impression (1) keeps it and
 * loads the next one, a click (0) replaces it.
 */
class AdStateObserver(private val startTime: Long, private val fragment: VPNFragment) : Observer<AdEvent> {
    override fun onChanged(value: AdEvent) {
        if (value.time < startTime || value.nativeAd != fragment.nativeAd) return
        if (value.event == 1) {
            VPNFragment.adLoaded = true
            AdManager.loadAd("tran_home")
        } else if (value.event == 0) {
            VPNFragment.adLoaded = false
            fragment.loadNativeAd()
        }
    }
}
