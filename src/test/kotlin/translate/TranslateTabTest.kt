/*
 * Holds helpers shared by the translate tests and drives MainActivity's translate tab end to end:
 * picking languages, translating, the native and interstitial ads, copying and swapping. The
 * helpers step the main looper while real threads run, save screenshots, point the app's upload,
 * api and ip properties at a local server, and find language rows by code. Before each test,
 * preferences, the ad manager's pending ads and jobs, and TranslateFragment.adsDisabled are reset.
 */
package translate

import android.app.Activity
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.ads.AdManager
import app.events.AppPrefs
import app.language.LanguageAdapter
import com.garvalin.efficienttool.R
import com.garvalin.efficienttool.view.main.MainActivity
import com.garvalin.efficienttool.view.translate.language.LanguageActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Plays the main looper (and lets real threads run) for up to [millis] or until [until] holds. */
fun idle(millis: Long, until: () -> Boolean = { false }) {
    var left = millis
    while (left > 0 && !until()) {
        // Each pass advances looper time by 10 ms and sleeps 2 ms so background threads can post
        // their results. A budget of 100 ms is 10 passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(2); left -= 10
    }
}

/** Waits (at least 4 s of real time) until [until] holds, and fails if it never does. */
fun waitFor(until: () -> Boolean) { idle(20000, until); assertTrue(until()) }

fun shoot(view: View, name: String) {
    // The view must already be laid out, because its current width and height size the bitmap.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File("target/screens").mkdirs()
    File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Local servers for the app's uploads, set before the application is created. */
fun serve() {
    val server = MockWebServer()
    server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
        override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setBody("127.0.0.1")
    }
    // Each property gets its own path on the one server; for example, efficienttool.api_url ends
    // in /api_url.
    for (name in listOf("upload_url", "api_url", "ip_url")) System.setProperty("efficienttool.$name", server.url("/$name").toString())
}

fun LanguageActivity.row(code: String): LanguageAdapter.LanguageViewHolder {
    // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a row off
    // screen ends in a failed cast.
    val position = adapter.differ.currentList.indexOfFirst { it.code == code }
    return binding.languages.findViewHolderForAdapterPosition(position) as LanguageAdapter.LanguageViewHolder
}

/**
 * Reads the download value of the first row with this code in the adapter's current list; an
 * unknown code throws NoSuchElementException.
 */
fun LanguageActivity.status(code: String) = adapter.differ.currentList.first { it.code == code }.download

fun LanguageActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class TranslateTabTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = serve()
    }

    private lateinit var main: MainActivity
    private lateinit var tab: TranslateFragment
    private val b get() = tab.binding

    @Before fun open() {
        AppPrefs.prefs.edit().clear().putBoolean("vpn_dialog_shown", true).commit()
        AdManager.pendingAds.clear()
        AdManager.adJobs.clear()
        TranslateFragment.adsDisabled = false
    }

    private fun openTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 1 is taken as the translate tab. The 300 ms idle lets its fragment attach before
        // it is looked up.
        main.selectTab(1)
        idle(300)
        tab = main.supportFragmentManager.fragments.first { it is TranslateFragment } as TranslateFragment
    }

    /** Picks a language on the language screen, downloading it first when it is missing. */
    private fun pick(picker: View, code: String) {
        picker.performClick()
        // Robolectric records the started activity instead of launching it, so the language screen
        // is built by hand from the recorded intent.
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, started.intent).setup().get()
        waitFor { screen.status("en") == 1 }
        // Tapping a missing row asks to download it, so the language is downloaded through the
        // dialog before the row is tapped to pick it.
        if (screen.status(code) == -1) {
            screen.row(code).itemView.performClick()
            idle(100)
            screen.dialog("DownloadDialog").requireView().findViewById<View>(R.id.confirm)!!.performClick()
            waitFor { screen.status(code) == 1 }
        }
        shoot(screen.window.decorView, "language-list-$code")
        screen.row(code).itemView.performClick()
        assertTrue(screen.isFinishing)
        // The result handed back is a cancel with no data. The label assertions after pick show
        // that the choice reaches the tab some other way than the result's data.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle(100)
    }

    private fun translate(text: String) {
        b.sourceText.setText(text)
        b.translate.performClick()
        // Runs the transactions the click queued, so the translating dialog exists when the test
        // reads it.
        main.supportFragmentManager.executePendingTransactions()
    }

    /** The interstitial on show: a dialog with a Close button. */
    private fun adClose(): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
        arrayListOf<View>().also { dialog.window!!.decorView.findViewsWithText(it, "Close", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it is Button }
    }

    @Test fun pickLanguagesTranslateAndSeeResult() {
        openTab()
        pick(b.origin, "de")
        pick(b.target, "fr")
        assertEquals("German" to "French", b.sourceLanguage.text.toString() to b.targetLanguage.text.toString())
        translate("Hallo")
        assertEquals(View.VISIBLE, b.clearButton.visibility)
        val loading = tab.translatingDialog!!.dialog!!
        assertTrue(loading.isShowing)
        waitFor { b.resultText.text.toString() == "[fr] Hallo" }
        assertTrue(!loading.isShowing)
        // The "tran_home" native ad fills the frame; its impression and click reach the tab.
        waitFor { b.ad.childCount == 1 && TranslateFragment.adsDisabled }
        shoot(main.window.decorView, "translate-tab-result")
        b.ad.findViewById<View>(R.id.headline)!!.performClick()
        waitFor { !TranslateFragment.adsDisabled }
        b.clearButton.performClick()
        assertEquals(listOf("", "", View.GONE), listOf(b.resultOrigin.text.toString(), b.resultText.text.toString(), b.clearButton.visibility))
    }

    @Test fun everyThirdTranslationShowsTheInterstitialFirst() {
        openTab()
        // Each of four rounds loads a tran_translate ad, waits for it to be pending, then
        // translates. Rounds 1 and 4 meet the interstitial, which holds back the result until
        // Close is tapped; rounds 2 and 3 show the result at once.
        val shown = (1..4).map { i ->
            AdManager.loadAd("tran_translate")
            waitFor { AdManager.pendingAds["tran_translate"] != null }
            translate("t$i")
            waitFor { adClose() != null || b.resultText.text.toString() == "[en] t$i" }
            adClose()?.let {
                assertTrue(b.resultText.text.toString() != "[en] t$i")
                it.performClick()
                waitFor { b.resultText.text.toString() == "[en] t$i" }
            } != null
        }
        assertEquals(listOf(true, false, false, true), shown)
    }

    @Test fun blankInputTranslatesAndCopiesNothing() {
        openTab()
        translate("")
        val loading = tab.translatingDialog!!.dialog!!
        waitFor { !loading.isShowing }
        // Blank input closes the loading dialog without caching a translator or setting a result.
        assertEquals(0 to "", tab.viewModel.translatorCache.size() to b.resultText.text.toString())
        val clipboard = main.getSystemService(ClipboardManager::class.java)!!
        b.sourceText.performLongClick()
        b.resultText.performLongClick()
        assertEquals(null to null, clipboard.primaryClip to ShadowToast.getTextOfLatestToast())
        translate("Hi")
        waitFor { b.resultText.text.toString() == "[en] Hi" }
        b.resultText.performLongClick()
        assertEquals("[en] Hi" to "Copied to pasteboard", clipboard.primaryClip!!.getItemAt(0).text.toString() to ShadowToast.getTextOfLatestToast())
    }

    @Test fun swapExchangesLanguagesAndTextsOncePerHalfSecond() {
        AppPrefs.prefs.edit().putString("target", "fr").commit()
        openTab()
        translate("Hello")
        waitFor { b.resultText.text.toString() == "[fr] Hello" }
        // Joins both labels, both texts and the stored origin and target; before any swap this
        // reads English, French, Hello, [fr] Hello, en, fr.
        val state = { listOf(b.sourceLanguage.text, b.targetLanguage.text, b.sourceText.text, b.resultText.text, AppPrefs.getOrigin(), AppPrefs.getTarget()).joinToString() }
        b.exchange.performClick()
        // Two quick taps swap only once, because the second falls within the half second.
        b.exchange.performClick()
        idle(100)
        assertEquals("French, English, [fr] Hello, Hello, fr, en", state())
        // After 600 ms of real time, past the half second, a third tap swaps back.
        Thread.sleep(600)
        b.exchange.performClick()
        idle(100)
        assertEquals("English, French, Hello, [fr] Hello, en, fr", state())
    }
}
