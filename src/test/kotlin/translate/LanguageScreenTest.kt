/*
 * Drives LanguageRepository and LanguageActivity under Robolectric against ML Kit's model manager,
 * with serve's local server set up once for the class. Before each test, preferences and the
 * pending codes are cleared and the downloaded set is refreshed. As the assertions use it,
 * download status is 1 for downloaded, 0 for pending and -1 for missing. Model queries and
 * downloads finish asynchronously, so the tests poll with waitFor and idle.
 */
package translate

import android.animation.ValueAnimator
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.events.AppPrefs
import app.events.LanguageContract
import app.language.DownloadedLanguageSync
import app.language.LanguageRepository
import com.garvalin.efficienttool.R
import com.garvalin.efficienttool.view.translate.language.LanguageActivity
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LanguageScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = serve()
    }

    private val manager get() = RemoteModelManager.getInstance()
    private fun model(code: String) = TranslateRemoteModel.Builder(code).build()

    /**
     * Asks the model manager for the downloaded translation models, polls until its listener has
     * run, and returns their language codes.
     */
    private fun downloaded(): Set<String> {
        var set: Set<TranslateRemoteModel>? = null
        manager.getDownloadedModels(TranslateRemoteModel::class.java).addOnSuccessListener { set = it }
        waitFor { set != null }
        return set!!.map { it.language }.toSet()
    }

    @Before fun clear() {
        AppPrefs.prefs.edit().clear().commit()
        LanguageRepository.pendingCodes.clear()
        LanguageRepository.refreshDownloadedModels()
    }

    @Test fun statusesFollowTheDownloadedSetAndPendingCodes() {
        // Waits for the refresh started in clear to show English as downloaded before the sync
        // below runs.
        waitFor { LanguageRepository.languages.value!!.first { it.code == "en" }.download == 1 }
        LanguageRepository.pendingCodes.addAll(listOf("de", "fr"))
        // Feeds a downloaded set of en and fr into the sync. fr leaves the pending codes because
        // it is now downloaded, de stays pending, and es, in neither set, is missing.
        DownloadedLanguageSync.ZERO.onSuccess(setOf(model("en"), model("fr")))
        val status = LanguageRepository.languages.value!!.associate { it.code to it.download }
        assertEquals(listOf(1, 1, 0, -1), listOf("en", "fr", "de", "es").map { status[it] })
        assertEquals(setOf("de"), LanguageRepository.pendingCodes)
    }

    @Test fun aRecreatedListClosesItsConfirmDialogAndAnAnswerThereActsOnIt() {
        val intent = LanguageContract().createIntent(ApplicationProvider.getApplicationContext(), true)
        val controller = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup()
        waitFor { controller.get().status("es") == -1 }
        controller.get().row("es").itemView.performClick()
        idle(100)
        // Clicking the missing row opened a confirm dialog. After recreate, no fragment with the
        // DownloadDialog tag may remain, so the dialog closed along with the old list.
        controller.recreate()
        idle(100)
        val screen = controller.get()
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("DownloadDialog"))
        // A fresh tap on the recreated list opens the dialog again. Its confirm must act on the
        // new screen's row, which first shows the loading drawable and then becomes downloaded.
        screen.row("es").itemView.performClick()
        idle(100)
        screen.dialog("DownloadDialog").requireView().findViewById<View>(R.id.confirm)!!.performClick()
        idle(30)
        assertEquals(R.mipmap.loading, shadowOf(screen.row("es").binding.action.drawable).createdFromResId)
        waitFor { screen.status("es") == 1 && "es" in downloaded() }
    }

    @Test fun closingTheListStopsTheSpinnerOfARowStillLoading() {
        val intent = LanguageContract().createIntent(ApplicationProvider.getApplicationContext(), false)
        val controller = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup()
        val screen = controller.get()
        waitFor { screen.status("de") == -1 }
        ShadowChoreographer.setPaused(true) // the spinner turns with the clock
        screen.row("de").binding.action.performClick()
        idle(30)
        // While it loads, the row keeps its spinner animator in the item view's tag.
        val spinner = screen.row("de").itemView.tag as ValueAnimator
        assertTrue(spinner.isRunning)
        // Tearing the activity down while the clock is paused is expected to stop the animator.
        controller.pause().stop().destroy()
        assertFalse(spinner.isRunning)
    }

    @Test fun deleteAndDownloadModelsFromTheList() {
        // fr is stored as the target language, which the end of this test expects to have no
        // action button.
        AppPrefs.prefs.edit().putString("target", "fr").commit()
        val intent = LanguageContract().createIntent(ApplicationProvider.getApplicationContext(), false)
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        waitFor { screen.status("en") == 1 && screen.status("de") == -1 && screen.status("fr") == -1 }
        // A missing model downloads at once from its button; while it downloads, a tap only tips.
        screen.row("de").binding.action.performClick()
        // The status is read right after the click, so the row must turn pending synchronously.
        assertEquals(0, screen.status("de"))
        screen.row("de").itemView.performClick()
        idle(100)
        assertTrue(screen.dialog("WaitingDialog").isAdded)
        waitFor { screen.status("de") == 1 && "de" in downloaded() }
        // A downloaded model is deleted after a confirm.
        screen.row("de").binding.action.performClick()
        idle(100)
        screen.dialog("DeleteDialog").requireView().findViewById<View>(R.id.confirm)!!.performClick()
        // Deletion marks the row missing at once, while the model's removal from the manager is
        // awaited below.
        assertEquals(-1, screen.status("de"))
        waitFor { "de" !in downloaded() }
        // A tap on a missing one asks first: cancel leaves it, download fetches it.
        screen.row("fr").itemView.performClick()
        idle(100)
        screen.dialog("DownloadDialog").requireView().findViewById<View>(R.id.cancel)!!.performClick()
        idle(100)
        assertEquals(-1, screen.status("fr"))
        screen.row("fr").itemView.performClick()
        idle(100)
        screen.dialog("DownloadDialog").requireView().findViewById<View>(R.id.confirm)!!.performClick()
        assertEquals(0, screen.status("fr"))
        waitFor { screen.status("fr") == 1 && "fr" in downloaded() }
        // The selected language, like English, never gets an action button.
        assertEquals(listOf(View.GONE, View.GONE), listOf("en", "fr").map { screen.row(it).binding.action.visibility })
        screen.binding.back.performClick()
        assertTrue(screen.isFinishing)
    }
}
