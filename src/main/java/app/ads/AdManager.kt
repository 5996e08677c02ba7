/*
 * Caches loaded ads in pendingAds by ad name. Each entry is a list: index 0 holds the ad object,
 * index 1 its lifetime in seconds as an Int, and index 2 its load time in milliseconds as a Long.
 * loadAd fills an entry from the key's adConfigs, and showAd and fetchNativeAd consume it. Every
 * read checks isExpired first, which also drops a stale entry.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.AppPrefs
import app.vpn.ProxyViewModel
import com.garvalin.efficienttool.ad.AdConfig
import com.github.shadowsocks.bg.BaseService.State
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.suspendCoroutine

object AdManager {

	val adLiveData = MutableLiveData<AdEvent>()
	val observableAdState: LiveData<AdEvent> = adLiveData
	val pendingAds = ConcurrentHashMap<String, List<Any>>()

	val adJobs = HashMap<String, Job?>()


	val adConfigs = HashMap<String, List<AdConfig>>()

	/**
	 * Binds the icon, headline, body, call to action and optional media into adView, registers
	 * those views on it, then makes adView the container's only child. A null call to action hides
	 * ctaView but keeps its space. A null icon leaves iconView as it was.
	 */
	fun populateNativeAd(
	  nativeAd: NativeAd,
	  adContainer: FrameLayout,
	  adView:NativeAdView,
	  iconView: ImageView,
	  headlineView: TextView,
	  bodyView: TextView,
	  ctaView: TextView,
	  mediaView:MediaView?
	) {
		val icon = nativeAd.icon
		if (icon != null) {
			val drawable = icon.drawable
			if (drawable != null) {
				iconView.setImageDrawable(drawable)
			}
		}

		headlineView.text = nativeAd.headline
		bodyView.text = nativeAd.body

		val ctaText = nativeAd.callToAction
		if (ctaText == null) {
			ctaView.visibility = View.INVISIBLE
		} else {
			ctaView.text = ctaText
		}
		if (mediaView != null) {
			val mediaContent = nativeAd.mediaContent
			if (mediaContent != null) {
				mediaView.setMediaContent(mediaContent)
				mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			}
			adView.setMediaView(mediaView)
		}
		adView.setIconView(iconView)
		adView.setHeadlineView(headlineView)
		adView.setBodyView(bodyView)
		adView.setCallToActionView(ctaView)

		adView.setNativeAd(nativeAd)

		adContainer.removeAllViews()
		adContainer.addView(adView)

	}

	/**
	 * Uses the connected server's ip while ProxyViewModel reports Connected, otherwise the stored
	 * "no_vpn_ip" preference, or an empty string.
	 */
	fun getVpnIp():String {
		val connected: Boolean
		val ip: String
		connected = ProxyViewModel.lastState == State.Connected
		if (connected) {
		ip = AppPrefs.getConnectServer().ip
		}else{
		ip = AppPrefs.prefs.getString("no_vpn_ip", "") ?: ""
		}

		return ip
	}


	/**
	 * onNext runs at once when there is no live entry or the entry is neither an interstitial nor
	 * an app-open ad. For those two, onNext goes to the show callback instead. The entry is
	 * removed after show, so a later call finds nothing under this name.
	 */
	fun showAd(
		adName: String,
		activity: Activity,
		onNext: () -> Unit,
	) {

		val adValue = pendingAds[adName]
		if (adValue == null || AdManager.isExpired(
				adName,
				adValue
		)
		) {
			onNext()
		} else if (adValue[0] is InterstitialAd) {
			val value = adValue[0] as InterstitialAd
			value.setFullScreenContentCallback(InterstitialShowCallback(adName, onNext, value, adValue))
			value.show(activity)
			pendingAds.remove(adName)
		} else if (adValue[0] is AppOpenAd) {
			val appOpenAd = adValue[0] as AppOpenAd
			appOpenAd.setFullScreenContentCallback(AppOpenShowCallback(adName, onNext, appOpenAd, adValue))
			appOpenAd.show(activity)
			pendingAds.remove(adName)
		} else {
			onNext()
			pendingAds.remove(adName)
		}
	}

	/**
	 * Example: a lifetime of 3600 with a load 3,600,000 ms ago gives elapsed equal to the limit,
	 * which already counts as expired.
	 */
	fun isExpired(key: String, ad: List<Any>): Boolean {
		val lifetimeSeconds = ad[1] as Int
		val loadTime = ad[2] as Long
		val currentTime = System.currentTimeMillis()
		val elapsed = currentTime - loadTime
		val isExpired = elapsed >= lifetimeSeconds * 1000

		if (isExpired) {
			AdManager.pendingAds.remove(key)
		}

		return isExpired
	}

	/**
	 * onNext is called only for a live NativeAd; any other live entry is discarded.
	 */
	fun fetchNativeAd(key: String, onNext: (NativeAd) -> Unit) {
		val adValue = pendingAds[key]
		if (adValue == null || isExpired(key,adValue)) {
			return
		}


		if (adValue[0] is NativeAd) {

			onNext(adValue[0] as NativeAd)
		} else {
			pendingAds.remove(key)
		}

	}

	/**
	 * Returns null while a live ad is cached, or the running job if one is active, so callers
	 * share one load per key.
	 */
	fun loadAd(key: String): Job? {
		val ad = pendingAds[key]
		if (ad != null && !isExpired(key, ad)) {
			return null
		}
		val job = adJobs[key]
		if (job != null && job.isActive) {
			return job
		}
		val newJob =
			GlobalScope.launch {
				// A key with no configs clears its job slot and loads nothing.
				val configs = adConfigs[key]
				if (configs == null) {
					adJobs[key] = null
					return@launch
				}

				val list = ArrayList(configs)
				if (list.size > 1) {
					list.sortWith(Comparator { a, b ->
						compareValues(b.priority, a.priority)
					})
				}

				for (config in list) {//Sorts ads by priority in descending order (highest value first)
					// Once an entry for the key exists, the remaining configs are skipped.
					if (pendingAds[key] == null) {

						// The load starts on the main thread, and this coroutine waits until the
						// passed continuation is resumed.
						suspendCoroutine<Boolean> { continuation ->

							GlobalScope.launch(Dispatchers.Main) {

								LoadAdContinuation(config, key, continuation, null).invokeSuspend(Unit)

							}

						}
					}

				}
				// Clearing the slot lets the next loadAd start a fresh job.
				adJobs[key] = null
			}
		adJobs[key] = newJob

		return newJob
	}

}
