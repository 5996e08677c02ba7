/*
 * Keeps the translation screen's state as LiveData: a loading flag, source and target languages
 * seeded from AppPrefs when the model is created, input text and a message stream, with most
 * mutable values paired with a read-only view. Translators come from a three-entry LRU cache keyed
 * by TranslatorOptions and are closed when they leave it. copyToClipboard puts text on the system
 * clipboard and shows a short toast.
 */
package translate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.LruCache
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import app.callbacks.TranslateFunction
import app.events.AppPrefs
import app.ui.BaseViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

class TranslateViewModel : BaseViewModel() {
    private val _isLoading = MutableLiveData<Boolean>()
    val _sourceLang = MutableLiveData<String>(
        AppPrefs.getOrigin())
    val _targetLang = MutableLiveData<String>(AppPrefs.getTarget())
    val inputText = MutableLiveData<String>()

    val _messageEvent = MutableLiveData<String>()
    val isLoading: LiveData<Boolean> = _isLoading
    val sourceLangLive: LiveData<String> = _sourceLang
    val targetLangLive: LiveData<String> = _targetLang
    val messageEventLive: LiveData<String> = _messageEvent

    var pending = false

    val translatorCache = TranslatorCache()
    val translateFunction: OnCompleteListener<String> = TranslateFunction(this)

    /**
     * Capacity 3 counts entries, since sizeOf is not overridden, so requesting a fourth distinct
     * options value evicts the least recently used translator. get never returns null, because
     * create supplies a client on a miss.
     */
    class TranslatorCache : LruCache<TranslatorOptions, Translator>(3) {

        override  fun create(options: TranslatorOptions): Translator {
            return Translation.getClient(options)
        }

        // Runs on eviction and also on explicit removal or replacement, closing the old translator
        // each time.
        override  fun entryRemoved(evicted: Boolean, key: TranslatorOptions, oldValue: Translator,
                                   newValue: Translator?) {
            oldValue.close()
        }

    }

    fun copyToClipboard(text: CharSequence?) {
        // Null or blank text returns with no clip and no toast; any failure after this point is
        // only printed, and the user sees no toast.
        if (text.isNullOrBlank()) return
        try {
            val clipboard = AppHolder.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("All translate", text)
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(AppHolder.app, "Copied to pasteboard", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
