/*
 * Drives the VPN screen. setupViews wires the click handlers and binds the Shadowsocks service,
 * which onDestroyView unbinds. It also routes state, progress, toggle and delayed connect-request
 * events to VpnEventObserver by integer kind. Connecting checks the network first, then asks for
 * VPN permission; a grant continues through VpnEventObserver and a denial rolls the connecting
 * state back. onPause undoes an unfinished server switch, and the paused flag tells
 * VpnStateWatcher when the screen is live.
 */
package app.vpn

import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.contracts.VpnPrepareContract
import app.AppHolder
import app.events.AppPrefs
import app.events.ServerContract
import app.server.ServerItem
import app.server.localResId
import app.ui.BaseFragment
import com.garvalin.efficienttool.databinding.FragmentVpnBinding
import com.garvalin.efficienttool.databinding.NativeAdBinding
import com.garvalin.efficienttool.view.vpn.result.ResultActivity
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService.State
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mainpage.MainViewModel

class VPNFragment : BaseFragment() {

    /**
     * Holds the running native-ad load so that each call to loadNativeAd cancels the previous one
     * before starting again.
     */
    private var nativeAdJob: Job? = null
    /**
     * Starts true and turns false only at the end of onResume; onPause and onStop set it back, and
     * VpnStateWatcher idles while it is true.
     */
    var paused = true

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance; while true, loadNativeAd
         * returns at once.
         */
        var adLoaded = false
    }

    /**
     * A replaced ad is destroyed in loadNativeAd's callback, and the last one is destroyed in
     * onDestroyView.
     */
    var nativeAd: NativeAd? = null
    override fun onDestroyView() {
        super.onDestroyView()
        nativeAd?.destroy()
        // setupViews binds the service again for the next view.
        connection.disconnect(requireContext())
    }

    override fun onPause() {
        super.onPause()
        val viewModel = vpnViewModel
        // Abort an unfinished server switch and restore the previous state
        if (viewModel.stateLiveData.value == State.Switching && !viewModel.isConnecting) {
            viewModel.switchJob?.cancel()
            viewModel.animator?.cancel()
            viewModel.showResult = false
            ProxyViewModel.lastState?.let { viewModel.stateLiveData.value = it }
            if (ProxyViewModel.lastState == State.Connected) {
                AppPrefs.setSelectServer(AppPrefs.getConnectServer())
                viewModel.progressLiveData.value = 100
            } else {
                viewModel.progressLiveData.value = 0
            }
        }
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // connect is false, so this only refreshes the icon and name from the saved selection.
        updateServerState(AppPrefs.getSelectServer(), false)
        AdManager.loadAd("tran_conn")
        AdManager.loadAd("tran_home")
        AdManager.loadAd("tran_vresult")
        loadNativeAd()
        // Cleared last, so the watcher stays idle until all resume work has been issued.
        paused = false

    }

    override fun onStop() {
        super.onStop()
        paused = true
    }

    val vpnViewModel: ProxyViewModel by viewModels()
    private val homeViewModel: MainViewModel by activityViewModels()

    override fun setupViews() {

        vpnViewModel.clipToRoundedCorners(binding.serverName, 8)

        // Each view gets its own ClickHandler, told apart only by the integer kind.
        binding.serverName.setOnClickListener(ClickHandler(this, 0))
        binding.vpnSwitch.setOnClickListener(ClickHandler(this, 1))
        binding.vpnBgState.setOnClickListener(ClickHandler(this, 2))

        val viewModel = vpnViewModel
        val context = requireContext()
        // Paired with the disconnect in onDestroyView, so each view lifetime holds one binding.
        connection.connect(context, ServiceCallback(viewModel, connection, context))

        vpnViewModel.state.observe(this, VpnEventObserver(this, 0))

        vpnViewModel.progress.observe(this, VpnEventObserver(this, 1))

        vpnViewModel.toggleRequest.observe(this, VpnEventObserver(this, 2))

        val startTime = System.currentTimeMillis()

        AdManager.observableAdState.observe(this, AdStateObserver(startTime, this))

        lifecycleScope.launch {

            // Observing connectRequest waits 500 ms after setup. The observer is tied to the
            // fragment's lifecycle.
            delay(500)
            // Registered after the delay, so requests posted during the first 500 ms reach the
            // observer only if the LiveData still holds them.
            homeViewModel.connectRequest.observe(this@VPNFragment, VpnEventObserver(this@VPNFragment, 5))
        }

    }

    /**
     * Created once per fragment instance and reused when the view is recreated.
     */
    private val connection = ShadowsocksConnection(true)

    fun openResult(state: Boolean) {
        // showResult is a one-shot gate cleared before launching, so repeated calls open
        // ResultActivity at most once until it is set again.
        if (!vpnViewModel.showResult) {
            return
        }
        vpnViewModel.showResult = false
        launchActivity(ResultActivity::class.java) {
            it.putExtra("State", state)
        }
    }

    fun requestVpnPermission() {

        if (AppHolder.app.offline) {

            Toast.makeText(
                requireContext(),
                "No network",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The prepare result arrives in vpnPrepareLauncher's callback below.
        vpnPrepareLauncher.launch(null)

    }

    /**
     * Registered in a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires.
     */
    val connectLauncher = registerForActivityResult(ServerContract(), VpnEventObserver(this, 3))

    private val vpnPrepareLauncher = registerForActivityResult(VpnPrepareContract()
    ) {

        if (it) {

            VpnEventObserver(this, 4).onActivityResult(it)

        } else {

            Toast.makeText(
                requireContext(),
                AppHolder.app.getString("vpn_denied"),
                Toast.LENGTH_SHORT
            ).show()
            // The state is rolled back to Stopped only for a connect in progress; isConnecting is
            // cleared either way.
            if (vpnViewModel.isConnecting) {
                vpnViewModel.stateLiveData.value = State.Stopped
            }
            vpnViewModel.isConnecting = false
        }
    }

    fun updateServerState(serverEntity: ServerItem, connect: Boolean) {

        binding.serverIcon.setImageResource(serverEntity.icon.localResId())
        binding.serverName.text = serverEntity.name

        if (connect) {
            requestVpnPermission()
        }
    }

    fun loadNativeAd() {

        if (adLoaded) {
            return
        }
        nativeAdJob?.cancel()
        nativeAdJob = lifecycleScope.launch(Dispatchers.IO) {
            coroutineScope {
                // Waits for the tran_home load only when loadAd returns a job.
                AdManager.loadAd("tran_home")?.join()
            }

            // Polls every 10 ms until the fragment is resumed and the app is in the foreground, so
            // the fetch happens only while the screen is visible.
            while (!(lifecycle.currentState == Lifecycle.State.RESUMED && !AppHolder.app.inBackground)) {
                delay(10)
            }

            AdManager.fetchNativeAd("tran_home") { ad ->
                if (nativeAd != ad) {
                    nativeAd?.destroy()
                }
                nativeAd = ad
                val binding = NativeAdBinding.inflate(layoutInflater)

                vpnViewModel.clipToRoundedCorners(binding.icon, 8)
                vpnViewModel.clipToRoundedCorners(binding.mediaView, 8)

                // lifecycleScope runs on the main thread and stops with the fragment's lifecycle.
                lifecycleScope.launch {

                    NativeAdPopulator(ad, this@VPNFragment, binding, null).invokeSuspend(Unit)

                }
            }
        }
    }

    /**
     * The JVM getter is renamed so this property does not clash with the getBinding override.
     */
    @get:JvmName("lazyBinding")
    private val binding by lazy {
        // Inflated once per fragment instance, so the same binding outlives onDestroyView.
        FragmentVpnBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun getBinding() = binding
}
