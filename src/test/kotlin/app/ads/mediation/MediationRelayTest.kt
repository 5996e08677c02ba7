/*
 * Checks that the mediation listeners pass ad events on to a remote listener, and that
 * NativeAdData copies a native ad's assets. The remote side is a dynamic proxy built by remote().
 * It logs each method name and its arguments into calls, then returns whatever the answer lambda
 * gives for that method. While failing is set, each proxy call throws RemoteException before
 * anything is logged. Each test compares calls with an exact expected sequence.
 */
package app.ads.mediation

import android.app.Activity
import android.os.Looper
import android.os.RemoteException
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.*
import com.google.android.gms.ads.internal.*
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.TemplateAd
import com.google.android.gms.dynamic.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediationRelayTest {
    private val calls = mutableListOf<String>()
    private var failing = false
    /** A remote side that records each call, answers by return type, and throws while failing. */
    private inline fun <reified T> remote(crossinline answer: (String, Class<*>) -> Any?) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (failing) throw RemoteException()
            // Arguments are joined inside parentheses, so onAppEvent with n and d is logged as
            // onAppEvent(n,d). A call without arguments is logged as its bare name.
            calls += m.name + (args?.joinToString(",", "(", ")") ?: "")
            answer(m.name, m.returnType)
        } as T
    /**
     * Every remote listener call returns null, which suits the void listener methods.
     */
    private val callbacks = MediationCallbacks(remote<RemoteAdListener> { _, _ -> null })
    private val adapter = object : AbstractAdViewAdapter() {}

    @Test
    fun bannerEventsReachTheRemoteListener() {
        val listener = AdViewListener(adapter, callbacks)
        listener.onAdLoaded(); listener.onAdOpened(); listener.onAdClicked(); listener.onAdClosed(); listener.onAppEvent("n", "d")
        listener.onAdFailedToLoad(LoadAdError(3, "No fill.", "d"))
        failing = true
        listener.onAdClicked() // a failed remote call is logged, not thrown
        // The click made while failing is missing from calls because the proxy threw before
        // logging it. A load failure is passed on as its error code only.
        assertEquals(listOf("onAdLoaded", "onAdOpened", "onAdClicked", "onAdClosed", "onAppEvent(n,d)", "onAdFailedToLoad(3)"), calls)
    }

    @Test
    fun nativeImpressionsAndClicksNeedATemplateOrAWillingMapper() {
        val listener = NativeAdListener(adapter, callbacks)
        listener.onAdImpression(); listener.onAdClicked(); listener.onAdLoaded() // neither: dropped
        val mapper = NativeAdData(NativeAdImpl("unit", null))
        // With this freshly built mapper set, all four calls below reach the remote.
        callbacks.nativeMapper = mapper
        listener.onAdImpression(); listener.onAdClicked(); listener.onAdOpened(); listener.onAdClosed()
        // Once the mapper no longer overrides impression recording and click handling, impressions
        // and clicks are dropped again.
        mapper.overrideImpressionRecording = false; mapper.overrideClickHandling = false
        listener.onAdImpression(); listener.onAdClicked()
        // A template ad alone is then enough for impressions and clicks to be passed on.
        callbacks.templateAd = object : TemplateAd() {}
        listener.onAdImpression(); listener.onAdClicked()
        listener.onAdFailedToLoad(LoadAdError(0, "Internal error.", "d"))
        assertEquals(listOf("onAdImpression", "onAdClicked", "onAdOpened", "onAdClosed", "onAdImpression", "onAdClicked", "onAdFailedToLoad(0)"), calls)
    }

    @Test
    fun interstitialLoadShowAndDismissReachTheRemoteListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The blank unit id fails with code 1 while unit loads. Both loads share one adapter, and
        // the adapter's mInterstitialAd is shown below.
        for (unit in listOf("unit", " ")) InterstitialAd.load(activity, unit, AdRequest.Builder().build(), InterstitialLoadListener(adapter, callbacks))
        // Load results arrive on the main looper, so it is drained before the ad is shown.
        shadowOf(Looper.getMainLooper()).idle()
        adapter.mInterstitialAd.show(activity)
        // Dismissing the ad's dialog and then draining the looper delivers onAdClosed.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad(1)", "onAdOpened", "onAdClosed"), calls)
    }

    @Test
    fun nativeAdDataSnapshotsTheAssetsAndLeavesFailedOnesNull() {
        val ad = NativeAdImpl("unit", null)
        val served = NativeAdData(ad)
        // A plain ad gives a headline and a call to action, and null for the advertiser, rating
        // and video it lacks. Images, icon and video controller equal the ad's own values.
        assertEquals(listOf("Test ad", "Open", null, null, null, ad.images, ad.icon, ad.videoController), served.run { listOf(headline, callToAction, advertiser, starRating, video, images, icon, videoController) })
        // Putting a proxy in the delegate field makes each getter answer from the remote. String
        // getters return their method name, wrapper getters wrap clip, the video controller getter
        // returns null, and any other getter returns 4.5.
        NativeAdImpl::class.java.getField("delegate").apply { isAccessible = true }.set(ad, remote<NativeAdDelegate> { name, type ->
            when (type) { String::class.java -> name; IObjectWrapper::class.java -> ObjectWrapper.wrap("clip"); RemoteVideoController::class.java -> null; else -> 4.5 }
        })
        // Headline and price therefore come back as their getter names, the star rating as 4.5 and
        // the video as the unwrapped clip.
        assertEquals(listOf("getHeadline", "getPrice", 4.5, "clip"), NativeAdData(ad).run { listOf(headline, price, starRating, video) })
        failing = true
        // While every remote call throws, all eight text, rating and video assets are null, yet
        // videoController still matches the ad's own value.
        val failed = NativeAdData(ad)
        assertEquals(List(8) { null }, failed.run { listOf(headline, body, callToAction, advertiser, starRating, store, price, video) })
        assertSame(ad.videoController, failed.videoController)
    }
}
