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
import com.github.shadowsocks.bg.a_2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import e6.lz
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import n5.b_2

object AdManager {

	val adLiveData = MutableLiveData<AdState>()
	val observableAdState: LiveData<AdState> = adLiveData
	/**
	 * Each value is [ad object, lifetime in seconds as Int, timestamp in ms as Long], as read by
	 * isExpired.
	 */
	val pendingAds = HashMap<String, List<Any>>()

	val adJobs = HashMap<String, Job?>()


	val adConfigs = HashMap<String, List<AdConfig>>()

	fun populateNativeAd(
	  nativeAd: b_2,
	  adContainer: FrameLayout,
	  adView:NativeAdView,
	  iconView: ImageView,
	  headlineView: TextView,
	  bodyView: TextView,
	  ctaView: TextView,
	  mediaView:MediaView?
	) {
		val icon = nativeAd.e()
		if (icon != null) {
			val drawable = (icon as lz).b
			if (drawable != null) {
				iconView.setImageDrawable(drawable)
			}
		}

		headlineView.text = nativeAd.d()
		bodyView.text = nativeAd.b()

		val ctaText = nativeAd.c()
		// INVISIBLE keeps the button's layout space when there is no call-to-action text.
		if (ctaText == null) {
			ctaView.visibility = View.INVISIBLE
		} else {
			ctaView.text = ctaText
		}
		if (mediaView != null) {
			val mediaContent = nativeAd.f()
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

		// All asset views are registered before the ad is bound to the view.
		adView.setNativeAd(nativeAd)

		adContainer.removeAllViews()
		adContainer.addView(adView)

	}

	/**
	 * Returns the connected server's ip, otherwise the stored "no_vpn_ip", or "" when that was
	 * never set.
	 */
	fun getVpnIp():String {
		val connected: Boolean
		val ip: String
		connected = ProxyViewModel.state == a_2.Connected
		if (connected) {
		ip = AppPrefs.getConnectServer().ip
		}else{
		ip = AppPrefs.prefs.getString("no_vpn_ip", "") ?: ""
		}

		return ip
	}


	/**
	 * A missing or expired entry skips straight to onNext. A shown ad is removed from the cache,
	 * so each ad is shown at most once.
	 */
	fun showAd(
		adName: String,
		activity: Activity,
		onNext: () -> Unit,
	) {

		val adValue = pendingAds[adName]
		val adKey = adName
		if (adValue == null || AdManager.isExpired(
				adKey,
				adValue
		)
		) {
			onNext()
		} else if (adValue[0] is j5.a_2) {
			val value = adValue[0] as j5.a_2
			value.d(InterstitialAdCallback(adKey, onNext, value, adValue))
			value.f(activity)
			pendingAds.remove(adKey)
		} else if (adValue[0] is c5.a_2) {
			val appOpenAd = adValue[0] as c5.a_2
			appOpenAd.c(AppOpenAdCallback(adName, onNext, appOpenAd, adValue))
			appOpenAd.d(activity)
			pendingAds.remove(adName)
		} else {
			onNext()
			pendingAds.remove(adKey)
		}
	}

	/**
	 * Example: lifetime 3600, timestamp 1,000,000, now 4,600,000 gives an elapsed time of
	 * 3,600,000 ms, which is expired. An expired entry is removed here.
	 */
	fun isExpired(key: String, ad: List<Any>): Boolean {
		val second = ad[1] as Int
		val expirationTime = ad[2] as Long
		val currentTime = System.currentTimeMillis()
		val elapsed = currentTime - expirationTime
		val isExpired = elapsed >= second * 1000

		if (isExpired) {
			AdManager.pendingAds.remove(key)
		}

		return isExpired
	}

	fun fetchNativeAd(key: String, onNext: (b_2) -> Unit) {
		val adValue = pendingAds[key]
		if (adValue == null || isExpired(key,adValue)) {
			return
		}


		// On success the entry stays cached until it expires. An entry of another type under this
		// key is dropped.
		if (adValue[0] is b_2) {

			onNext(adValue[0] as b_2)
		} else {
			pendingAds.remove(key)
		}

	}

	/**
	 * Returns null while a fresh ad is cached. An active job is returned again so that repeated
	 * calls don't start a second load.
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

				for (CONF in list) {//Sorts ads by priority in descending order (highest value first)
					// Configs are tried in turn, and later ones are skipped once any load has
					// filled the key. Each iteration waits until its continuation is resumed.
					if (pendingAds[key] == null) {

						CONF.id

						CONF.priority


						suspendCoroutine<Unit> { continuation ->

							GlobalScope.launch(Dispatchers.Main) {

								loadAdContinuation(CONF, key, continuation)

							}

						}
					}

				}
				// Clearing the slot lets the next loadAd start a new job.
				adJobs[key] = null
			}
		adJobs[key] = newJob

		return newJob
	}

}
