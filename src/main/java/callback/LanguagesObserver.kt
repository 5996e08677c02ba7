/*
 * Serves two callers through one class. Built with the app, it finishes a remote config fetch:
 * non-blank fetched values are copied into AppPrefs, and then the ad configs and server lists are
 * reloaded from there. Built with the language screen, it hands each new language list to that
 * screen's adapter. Each instance holds only one of the two references, so each role's method
 * needs the matching constructor.
 */
package callback

import androidx.lifecycle.Observer
import app.events.AppPrefs
import app.language.LanguageInfo
import com.garvalin.efficienttool.TranslateApp
import com.garvalin.efficienttool.view.translate.language.LanguageActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completes the remote config fetch (with the app) or shows the language list (with the language
 * screen).
 */
class LanguagesObserver private constructor(private val app: TranslateApp?, private val activity: LanguageActivity?) :
    OnCompleteListener<Boolean>, Observer<List<LanguageInfo>> {
    constructor(app: TranslateApp) : this(app, null)
    constructor(activity: LanguageActivity) : this(null, activity)

    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val config = app!!.remoteConfig
            val editor = AppPrefs.prefs.edit()
            for (key in listOf("alltrans_ads", "all_vpn", "fast_servers", "mode")) {
                val value = config.getString(key)
                // Blank values are skipped, so an empty remote entry leaves the stored one in
                // place.
                if (value.isNotBlank()) editor.putString(key, value)
            }
            if (config.getString("strictVpn").isNotBlank()) editor.putBoolean("strictVpn", config.getBoolean("strictVpn"))
            editor.commit()
        }
        // With nothing fetched the stored values, or else the bundled assets, stand.
        AppPrefs.loadAdConfigs()
        AppPrefs.loadAllVpnServers()
        AppPrefs.loadFastServers()
    }

    override fun onChanged(value: List<LanguageInfo>) {
        activity!!.adapter.differ.submitList(value)
    }
}
