/*
 * Handles the clicks on the translate screen with a single listener class whose integer action
 * picks the behaviour. Actions 0 and 2 launch the fragment's activityLauncher with true or false.
 * Action 1 swaps the language pair and the two texts, action 3 starts an ML Kit translation, and
 * any other value hides the keyboard. The branches read and write the fragment's binding, its
 * translatingDialog field and the shared TranslateViewModel. The swap also writes the new pair to
 * AppPrefs.
 */
package translate

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.AppHolder
import app.common.AppUtils
import app.events.AppPrefs
import app.loading.LoadingDialog
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * action selects the branch in onClick, and every branch except 0 and 2 reads the fragment's
 * binding, so the view must already be set up.
 */
class TranslateClickListener(private val fragment: TranslateFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.activityLauncher.launch(true)
                // Passing 0 and 0 turns off the transition animation for the launched activity.
                fragment.requireActivity().overridePendingTransition(0, 0)
            }
            1 -> {
                val viewModel = fragment.viewModel
                // pending acts as a lock, so rapid taps cannot swap twice before the first swap
                // settles; it is cleared after AppUtils.delay(500) on the IO dispatcher.
                if (viewModel.pending) return
                viewModel.pending = true
                // The new source is the stored target and the new target is the stored origin,
                // read from AppPrefs rather than from the view model, then written back so prefs
                // and LiveData agree.
                viewModel._sourceLang.value = AppPrefs.getTarget()
                viewModel._targetLang.value = AppPrefs.getOrigin()
                AppPrefs.prefs.edit().putString("origin", viewModel._sourceLang.value!!).apply()
                AppPrefs.prefs.edit().putString("target", viewModel._targetLang.value!!).apply()
                // Swaps the typed text with the last result: with input "hello" and result "hola",
                // the input and the sourceText field become "hola" and the result becomes "hello";
                // a null input becomes an empty string.
                val result = viewModel.inputText.value ?: ""
                viewModel.inputText.value = viewModel._messageEvent.value
                fragment.binding.sourceText.setText(viewModel.inputText.value)
                viewModel._messageEvent.value = result
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    AppUtils.delay(500)
                    viewModel.pending = false
                }
            }
            2 -> {
                fragment.activityLauncher.launch(false)
                fragment.requireActivity().overridePendingTransition(0, 0)
            }
            3 -> {
                val view: View = fragment.requireActivity().window.decorView
                val outRect = Rect()
                view.getWindowVisibleDisplayFrame(outRect)
                // The keyboard counts as open when it covers more than 150dp of the layout
                if ((fragment.binding.root.bottom - outRect.bottom).toFloat() > AppHolder.app.resources.displayMetrics.density * 150) {
                    val resultOrigin: View = fragment.binding.resultOrigin
                    val inputMethodManager = AppHolder.app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(resultOrigin.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // A dialog still showing from an earlier tap is dismissed before the new one is
                // stored, so the fragment holds only the newest dialog.
                val dialog = fragment.translatingDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                fragment.translatingDialog = LoadingDialog().also { it.show(fragment.parentFragmentManager, "Translating") }
                val viewModel = fragment.viewModel
                val origin = viewModel.inputText.value
                // Missing languages fall back to "en"; each tag must be one that
                // TranslateLanguage.fromLanguageTag recognises, or the !! below throws.
                var source = viewModel._sourceLang.value
                if (source == null) {
                    source = "en"
                }
                var target = viewModel._targetLang.value
                if (target == null) {
                    target = "en"
                }
                (if (origin != null && origin.isNotEmpty()) {
                    val options = TranslatorOptions.Builder()
                        .setSourceLanguage(TranslateLanguage.fromLanguageTag(source)!!).setTargetLanguage(TranslateLanguage.fromLanguageTag(target)!!).build()
                    // translatorCache supplies a translator for these options, which downloads its
                    // model first if needed, and TranslateAfterDownload runs on success; the
                    // resulting task is cast to Task<String>.
                    viewModel.translatorCache[options].downloadModelIfNeeded().addOnSuccessListener(TranslateAfterDownload(viewModel, options, origin)) as Task<String>
                } else {
                    // Null or empty input skips ML Kit and yields an already completed task
                    // holding an empty string, so translateFunction is the one completion path for
                    // both cases.
                    Tasks.forResult("")
                }).addOnCompleteListener(viewModel.translateFunction)
            }
            else -> {
                // Action 4 and any unknown value only hide the keyboard from the input field.
                val resultOrigin: View = fragment.binding.resultOrigin
                val inputMethodManager = AppHolder.app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(resultOrigin.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
}
