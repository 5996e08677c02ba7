/*
 * Sets up the process-wide application. It registers itself in AppHolder, starts ML Kit
 * translation and the shadowsocks core, tracks activities through lifecycle callbacks, loads ad
 * configs and server lists from AppPrefs, and sends the open and install events. Activities are
 * added on create and removed on destroy. The started counter rises on each start and falls on
 * each stop, so inBackground holds only while no activity is started. Settings such as mode and
 * strictVpn are read from AppPrefs on each access and are not cached here.
 */
package com.garvalin.efficienttool

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.AppHolder
import app.events.AppPrefs
import app.events.UpInstallEventCoroutine
import app.events.noVPNIp
import app.events.upOpenEvent
import com.garvalin.efficienttool.view.launch.LaunchActivity
import com.github.shadowsocks.Core
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.nl.translate.TranslateRegistrar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TranslateApp : Application() {
    /** Set once the current launch screen has finished; until then back on it exits the app. */
    @JvmField
    var ready = false

    /** Translations between two "tran_translate" interstitials, from the ad configs. */
    @JvmField
    var adInterval = 0

    @JvmField
    var adCounter = 0

    var isFacebookUser = false
    var offline = false
    var isShowingAd = false

    val activities = ArrayList<Activity>()
    private var started = 0
    /**
     * Android starts a new activity before stopping the one it covers, so moving between screens
     * keeps the count above zero.
     */
    val inBackground: Boolean get() = started == 0

    val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /** Remote config values, stored by LanguagesObserver. */
    val mode: String get() = AppPrefs.prefs.getString("mode", "normal") ?: "normal"
    val strictVpn: Boolean get() = AppPrefs.prefs.getBoolean("strictVpn", false)

    /**
     * apply writes to disk later but updates the in-memory preferences at once, so the getter sees
     * the new value right away.
     */
    var vpnDialogShown: Boolean
        get() = AppPrefs.prefs.getBoolean("vpn_dialog_shown", false)
        set(value) = AppPrefs.prefs.edit().putBoolean("vpn_dialog_shown", value).apply()

    /**
     * Resolves a string resource by name. An unknown name gives id 0, and getString(0) throws
     * Resources.NotFoundException.
     */
    fun getString(name: String): String = getString(resources.getIdentifier(name, "string", packageName))

    override fun onCreate() {
        super.onCreate()
        AppHolder.app = this
        MlKitContext.initializeIfNeeded(this, listOf(CommonComponentRegistrar(), TranslateRegistrar()))
        Core.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
                // Each launch screen is a new launch: it is ready only once its own progress ends.
                if (activity is LaunchActivity) ready = false
            }
            override fun onActivityStarted(activity: Activity) { started++ }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) { started-- }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
        })
        AppPrefs.loadAdConfigs()
        AppPrefs.loadAllVpnServers()
        AppPrefs.loadFastServers()
        noVPNIp()
        upOpenEvent()
        // The install event goes once per install: referrer_uploaded counts the successful uploads.
        if (AppPrefs.getReferrerUploaded() == 0) {
            GlobalScope.launch { UpInstallEventCoroutine.upInstallEvent(System.getProperty("http.agent") ?: "") }
        }
    }
}
