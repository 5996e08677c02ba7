/*
 * Hosts the translate screen. It inflates the layout, rounds the corners of its panels, wires each
 * control to a TranslateClickListener, a TextLongClickListener or a text watcher, and observes the
 * view model's LiveData, the ad state and its own resultReady through TranslateObserver instances
 * told apart by index. It also owns the screen's native ad. On each resume it preloads two ad
 * slots and starts a coroutine that waits for the load and for a resumed screen with no other ad
 * showing, then fetches and displays the ad. An ad is destroyed when it is replaced or when the
 * fragment is destroyed.
 */
package translate

import android.text.method.ScrollingMovementMethod
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.AppHolder
import app.ads.AdManager
import app.common.AppUtils
import app.events.LanguageContract
import app.loading.LoadingDialog
import app.ui.BaseFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.garvalin.efficienttool.databinding.FragmentTranslateBinding
import com.garvalin.efficienttool.databinding.NativeAdBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class TranslateFragment : BaseFragment() {
    /**
     * Current native ad; it is replaced in showNativeAd and destroyed in onDestroy.
     */
    var nativeAd: NativeAd? = null
    /**
     * Job of the latest showNativeAd run, kept so that a new run cancels the previous one.
     */
    var nativeAdJob: Job? = null
    /**
     * Set and dismissed by TranslateClickListener action 3.
     */
    var translatingDialog: LoadingDialog? = null

    val viewModel: TranslateViewModel by viewModels()

    /**
     * Registered as a field during construction, since registerForActivityResult must be called
     * before the fragment is created; results go to TranslateObserver index 0.
     */
    val activityLauncher = registerForActivityResult(LanguageContract(), TranslateObserver(this, 0))

    /**
     * The getter is renamed on the JVM because a property named binding would otherwise generate a
     * getBinding() that clashes with the overridden getBinding() below; the layout is inflated on
     * first access.
     */
    @get:JvmName("lazyBinding")
    private val binding: FragmentTranslateBinding by lazy {
        FragmentTranslateBinding.inflate(layoutInflater)
    }

    /**
     * Observed by TranslateObserver index 6; nothing in this class sets it.
     */
    val resultReady = MutableLiveData<Boolean>()

    override fun getBinding() = binding

    override fun onDestroy() {
        super.onDestroy()
        this.nativeAd?.destroy()
    }

    /**
     * Each resume asks AdManager to load both slots and restarts showNativeAd, which cancels any
     * wait still running from an earlier resume.
     */
    override fun onResume() {
        super.onResume()
        AdManager.loadAd("tran_conn")
        AdManager.loadAd("tran_home")
        showNativeAd()
    }

    /**
     * Listeners get fixed action codes (0 origin, 1 exchange, 2 target, 3 translate, 4 back), and
     * the observers use the fragment itself as lifecycle owner.
     */
    override fun setupViews() {
        viewModel.clipToRoundedCorners(this.binding.origin, 8)
        viewModel.clipToRoundedCorners(this.binding.target, 8)
        viewModel.clipToRoundedCorners(this.binding.resultBg, 8)
        viewModel.clipToRoundedCorners(this.binding.resultOrigin, 8)
        viewModel.clipToRoundedCorners(this.binding.resultTarget, 8)
        binding.resultTarget.movementMethod = ScrollingMovementMethod()
        binding.origin.setOnClickListener(TranslateClickListener(this, 0))
        binding.exchange.setOnClickListener(TranslateClickListener(this, 1))
        binding.target.setOnClickListener(TranslateClickListener(this, 2))
        binding.resultTarget.setOnClickListener(NoOpClickListener.INSTANCE)
        binding.resultOrigin.addTextChangedListener(InputTextWatcher(this))
        // Setting empty text also fires InputTextWatcher, like any other edit.
        binding.clearButton.setOnClickListener { binding.resultOrigin.setText("") }
        binding.translate.setOnClickListener(TranslateClickListener(this, 3))
        binding.back.setOnClickListener(TranslateClickListener(this, 4))
        binding.resultOrigin.setOnLongClickListener(TextLongClickListener(this, 0))
        binding.resultTarget.setOnLongClickListener(TextLongClickListener(this, 1))
        viewModel.isLoading.observe(this, TranslateObserver(this, 1))
        viewModel.sourceLangLive.observe(this, TranslateObserver(this, 2))
        viewModel.targetLangLive.observe(this, TranslateObserver(this, 3))
        viewModel.messageEventLive.observe(this, TranslateObserver(this, 4))
        AdManager.observableAdState.observe(this, TranslateObserver(this, 5))
        resultReady.observe(this, TranslateObserver(this, 6))
    }

    fun showNativeAd() {
        if (!adsDisabled) {
            nativeAdJob?.cancel()
            nativeAdJob = lifecycleScope.launch(Dispatchers.IO) {
                coroutineScope {
                    // Waits for the tran_home load to finish; a null job only ends this inner
                    // block, and the polling loop below still runs.
                    val job = AdManager.loadAd("tran_home")
                    if (job != null) {
                        job.join()
                    } else {
                        return@coroutineScope
                    }
                }
                // Polls with AppUtils.delay(10) until the lifecycle is RESUMED and
                // AppHolder.app.isShowingAd is false, then requests one native ad and ends the
                // coroutine.
                while (true) {
                    if (lifecycle.currentState != Lifecycle.State.RESUMED || AppHolder.app.isShowingAd) {
                        AppUtils.delay(10)
                    } else {
                        AdManager.fetchNativeAd("tran_home") { nativeAdResult ->
                            if (nativeAd != nativeAdResult) {
                                nativeAd?.destroy()
                            }
                            nativeAd = nativeAdResult
                            val nativeAdBinding = NativeAdBinding.inflate(layoutInflater)
                            viewModel.clipToRoundedCorners(nativeAdBinding.icon, 8)
                            viewModel.clipToRoundedCorners(nativeAdBinding.mediaView, 8)
                            // Display is started in lifecycleScope, which dispatches on the main
                            // thread by default.
                            lifecycleScope.launch {
                                ShowNativeAdCoroutine(nativeAdResult, this@TranslateFragment, nativeAdBinding, null).invokeSuspend(Unit)
                            }
                        }
                        return@launch
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Static flag; while it is true, showNativeAd does nothing, though onResume still calls
         * AdManager.loadAd.
         */
        @JvmField
        var adsDisabled = false
    }
}
