/*
 * Hosts the main screen: a three-page ViewPager2 holding the VPN, translate and settings
 * fragments, switched only by tapping the tab views. The view binding is built lazily by hand,
 * initViews wires the pager, the tab listeners and an optional VPN prompt dialog, and selectTab
 * repaints the tab icons and text colours for the chosen page. A network callback registered in
 * initViews and unregistered in onDestroy keeps the app-wide offline flag in step with
 * connectivity.
 */
package com.garvalin.efficienttool.view.main

import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ui.BaseActivity
import app.ui.BaseFragment
import com.garvalin.efficienttool.R
import app.AppHolder
import com.garvalin.efficienttool.databinding.ActivityMainBinding
import dialog.VpnPromptDialog
import mainpage.MainPagerAdapter
import mainpage.MainViewModel
import mainpage.TabClickListener
import mainpage.VpnDialogCallback
import settings.SettingsFragment
import translate.TranslateFragment
import app.vpn.VPNFragment

class MainActivity : BaseActivity() {
    companion object {
        /**
         * Page index of the VPN fragment; it must match its position in the adapter list built in
         * initViews.
         */
        const val VPN_TAB = 0
    }

    /**
     * Scoped to this activity's ViewModelStore and created with its default factory.
     */
    private val viewModel by ViewModelLazy(MainViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    /**
     * Lazy so the system service is looked up only on first use, after the activity has a context.
     */
    private val connectivityManager = lazy { getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager }
    /**
     * One instance is kept because unregisterNetworkCallback must get the same object that was
     * registered.
     */
    private val networkCallback = NetworkStateListener()

    // Inflates activity_main and binds its views; a missing view fails with its resource name
    @get:JvmName("lazyBinding")
    private val binding: ActivityMainBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // The id is updated before each lookup, so on failure it names the first missing view: if
        // settings_icon is absent, the exception reports R.id.settings_icon.
        var id = R.id.pager
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager)
        if (pager != null) {
            id = R.id.settings
            val settings = ViewBindings.findChildViewById<FrameLayout>(view, R.id.settings)
            if (settings != null) {
                id = R.id.settings_icon
                val settingsIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.settings_icon)
                if (settingsIcon != null) {
                    id = R.id.settings_text
                    val settingsText = ViewBindings.findChildViewById<TextView>(view, R.id.settings_text)
                    if (settingsText != null) {
                        id = R.id.translate
                        val translate = ViewBindings.findChildViewById<FrameLayout>(view, R.id.translate)
                        if (translate != null) {
                            id = R.id.translate_icon
                            val translateIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.translate_icon)
                            if (translateIcon != null) {
                                id = R.id.translate_text
                                val translateText = ViewBindings.findChildViewById<TextView>(view, R.id.translate_text)
                                if (translateText != null) {
                                    id = R.id.vpn
                                    val vpn = ViewBindings.findChildViewById<FrameLayout>(view, R.id.vpn)
                                    if (vpn != null) {
                                        id = R.id.vpn_icon
                                        val vpnIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.vpn_icon)
                                        if (vpnIcon != null) {
                                            id = R.id.vpn_text
                                            val vpnText = ViewBindings.findChildViewById<TextView>(view, R.id.vpn_text)
                                            if (vpnText != null) {
                                                // The inflated root must be a ConstraintLayout, or
                                                // this cast throws.
                                                return@lazy ActivityMainBinding(
                                                    view as ConstraintLayout, pager, settings, settingsIcon,
                                                    settingsText, translate, translateIcon, translateText, vpn,
                                                    vpnIcon, vpnText
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The first call runs the lazy block above and inflates the layout.
     */
    override fun getBinding() = binding

    override fun initViews() {
        // List order fixes the page indices that selectTab and the tab listeners use: 0 is VPN, 1
        // is translate, 2 is settings.
        binding.pager.adapter = MainPagerAdapter(
            arrayListOf<BaseFragment>(
                VPNFragment(),
                TranslateFragment(),
                SettingsFragment(),
            ),
            this
        )
        // Swiping is turned off, so pages change only through the tab clicks.
        binding.pager.isUserInputEnabled = false
        binding.vpn.setOnClickListener(TabClickListener(this, VPN_TAB))
        binding.translate.setOnClickListener(TabClickListener(this, 1))
        binding.settings.setOnClickListener(TabClickListener(this, 2))
        // The prompt shows only while it has not been shown yet, and only in "normal" mode or in
        // "strict" mode with strictVpn set; any other mode never shows it.
        if (!AppHolder.app.vpnDialogShown && (AppHolder.app.mode == "normal" || (AppHolder.app.mode == "strict" && AppHolder.app.strictVpn))) {
            VpnPromptDialog(VpnDialogCallback(this)).show(supportFragmentManager, "VPN_Dialog")
        }
        // An empty request builder matches networks in general, so the callback hears about
        // networks appearing and going away.
        connectivityManager.value.registerNetworkCallback(
            NetworkRequest.Builder().build(), networkCallback
        )
    }

    /**
     * Every tab is first reset to its unselected icon and white text, then the chosen one is
     * highlighted; an index outside 0 to 2 still moves the pager but leaves all tabs unselected.
     */
    fun selectTab(index: Int) {
        // Passing false jumps straight to the page with no scroll animation.
        binding.pager.setCurrentItem(index, false)
        binding.translateIcon.setImageResource(R.mipmap.translate_not_select)
        binding.translateText.setTextColor(Color.WHITE)
        binding.vpnIcon.setImageResource(R.mipmap.vpn_not_select)
        binding.vpnText.setTextColor(Color.WHITE)
        binding.settingsIcon.setImageResource(R.mipmap.settings_not_select)
        binding.settingsText.setTextColor(Color.WHITE)
        when (index) {
            VPN_TAB -> {
                binding.vpnIcon.setImageResource(R.mipmap.vpn_select)
                binding.vpnText.setTextColor(resources.getColor(R.color.mainSelect, null))
            }
            1 -> {
                binding.translateIcon.setImageResource(R.mipmap.translate_select)
                binding.translateText.setTextColor(resources.getColor(R.color.mainSelect, null))
            }
            2 -> {
                binding.settingsIcon.setImageResource(R.mipmap.settings_select)
                binding.settingsText.setTextColor(resources.getColor(R.color.mainSelect, null))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Static flags on the fragment classes outlive this activity, so they are reset here.
        TranslateFragment.adsDisabled = false
        VPNFragment.adLoaded = false
        // Uses the same callback instance registered in initViews.
        connectivityManager.value.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Writes the shared offline flag from connectivity callbacks; the flag reflects only the
     * latest event, and no count of live networks is kept.
     */
    class NetworkStateListener : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AppHolder.app.offline = false
        }

        override fun onLost(network: Network) {
            AppHolder.app.offline = true
        }

        override fun onUnavailable() {
            AppHolder.app.offline = true
        }
    }
}
