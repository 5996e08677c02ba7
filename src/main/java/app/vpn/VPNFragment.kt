package app.vpn

import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.contracts.VpnPrepareContract
import app.core.AppHolder
import app.events.AppPrefs
import app.events.ServerContract
import app.home.HomeViewModel
import app.nativead.NativeAd
import app.server.ServerItem
import app.server.localResId
import app.service.ServiceConnection
import app.ui.BaseFragment
import com.garvalin.efficienttool.databinding.FragmentVpnBinding
import com.garvalin.efficienttool.databinding.NativeAdBinding
import com.garvalin.efficienttool.view.vpn.result.ResultActivity
import com.github.shadowsocks.bg.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VPNFragment : BaseFragment() {

    private var nativeAdJob: Job? = null
    /**
     * Starts true and is cleared only at the end of onResume; onPause and onStop set it again.
     * VpnStateWatcher waits while it is true.
     */
    var paused = true

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance. Once true, loadNativeAd
         * returns at once in all of them.
         */
        var adLoaded = false
    }

    private var nativeAd: NativeAd? = null
    override fun onDestroyView() {
        super.onDestroyView()
        nativeAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        val viewModel = vpnViewModel
        // Abort an unfinished server switch and restore the previous state
        if (viewModel.serviceState.value == a_2.Switching && !viewModel.isConnecting) {
            viewModel.switchJob?.cancel()
            viewModel.progressAnimator?.cancel()
            viewModel.showResult = false
            ProxyViewModel.lastState?.let { viewModel.serviceState.value = it }
            // Restoring Connected also puts the selection back to the connected server and shows
            // full progress (100). Any other state shows 0.
            if (ProxyViewModel.lastState == a_2.Connected) {
                AppPrefs.setSelectServer(AppPrefs.getConnectedServer())
                viewModel.progressLiveData.value = 100
            } else {
                viewModel.progressLiveData.value = 0
            }
        }
        paused = true
    }

    override fun onResume() {
        super.onResume()
        updateServerState(AppPrefs.getSelectServer(), false)
        AdManager.loadAd("tran_conn")
        AdManager.loadAd("tran_home")
        AdManager.loadAd("tran_vresult")
        loadNativeAd()
        // Cleared last, after the ads are requested, so watchers never see an unpaused fragment
        // that is still resuming.
        paused = false

    }

    override fun onStop() {
        super.onStop()
        paused = true
    }

    val vpnViewModel: ProxyViewModel by viewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun setupViews() {

        vpnViewModel.clipToRoundedCorners(binding.serverName, 8)

        binding.serverName.setOnClickListener { connectLauncher.launch(null) }
        binding.vpnSwitch.setOnClickListener {

            requestVpnPermission()
        }
        binding.vpnBgState.setOnClickListener {

            vpnViewModel.showStatus()
        }

        val viewModel = vpnViewModel
        val context = requireContext()
        connection.connect(context, ConnectionCallback(viewModel, connection, context))

        vpnViewModel.state.observe(this, VpnEventObserver(this, 0))

        vpnViewModel.progress.observe(this, VpnEventObserver(this, 1))

        vpnViewModel.message.observe(this, VpnEventObserver(this, 2))

        val startTime = System.currentTimeMillis()

        AdManager.observableAdState.observe(this, AdStateObserver(startTime, this))

        lifecycleScope.launch {

            // Observing adLiveData waits 500 ms after setup. The observer is tied to the
            // fragment's lifecycle.
            delay(500)
            homeViewModel.adLiveData.observe(this@VPNFragment, VpnEventObserver(this@VPNFragment, 5))
        }

    }

    private val connection = ServiceConnection(true)

    fun openResult(state: Boolean) {
        // Opens the result screen at most once per arming. The flag is cleared before launching,
        // so repeated calls do nothing.
        if (!vpnViewModel.showResult) {
            return
        }
        vpnViewModel.showResult = false
        jumpActivity(ResultActivity::class.java) {
            putExtra("State", state)
        }
    }

    private fun requestVpnPermission() {

        // With no network, shows a message and leaves the VPN state untouched.
        if (AppHolder.get().noNetwork) {

            Toast.makeText(
                requireContext(),
                "No network",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        vpnPrepareLauncher.launch(null)

    }

    private val connectLauncher = registerForActivityResult(ServerContract()
    ) {

        // Choosing a server refreshes the header and goes straight on to the permission and
        // connect flow.
        updateServerState(it.value, true)
    }

    private val vpnPrepareLauncher = registerForActivityResult(VpnPrepareContract()
    ) {

        if (it) {

            vpnViewModel.connect()

        } else {

            Toast.makeText(
                requireContext(),
                AppHolder.get().getString("vpn_denied"),
                Toast.LENGTH_SHORT
            ).show()
            // Reset to Stopped only if a connect was under way. isConnecting is cleared in every
            // denial.
            if (vpnViewModel.isConnecting) {
                vpnViewModel.setState(a_2.Stopped)
            }
            vpnViewModel.isConnecting = false
        }
    }

    private fun updateServerState(serverEntity: ServerItem, connect: Boolean) {

        binding.serverIcon.setImageResource(serverEntity.icon.localResId())
        binding.serverName.text = serverEntity.name

        if (connect) {
            requestVpnPermission()
        }
    }

    private fun loadNativeAd() {

        if (adLoaded) {
            return
        }
        // Cancel any earlier load so only one job fills the ad view.
        nativeAdJob?.cancel()
        nativeAdJob = lifecycleScope.launch(Dispatchers.IO) {
            coroutineScope {
                AdManager.loadAd("tran_home")?.join()
            }

            // Poll every 10 ms until resumed and in the foreground. The callback calls
            // requireView(), which throws when there is no view.
            while (!(lifecycle.currentState == Lifecycle.State.RESUMED && !AppHolder.get().inBackground)) {
                delay(10)
            }

            AdManager.fetchNativeAd("tran_home") { ad ->
                if (nativeAd != ad) {
                    nativeAd?.destroy()
                }
                nativeAd = ad
                val binding = NativeAdBinding.bind(requireView())

                vpnViewModel.clipToRoundedCorners(binding.icon, 8)
                vpnViewModel.clipToRoundedCorners(binding.mediaView, 8)

                lifecycleScope.launch {

                    NativeAdPopulator(ad, this@VPNFragment, binding)

                }
            }
        }
    }

    /**
     * Inflated once per fragment, on first access, so it needs an attached context.
     */
    override val binding by lazy {
        FragmentVpnBinding.inflate(LayoutInflater.from(requireContext()))
    }
}
