package translate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.LruCache
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.q_2
import app.AppHolder
import app.callbacks.TranslateFunction
import app.events.AppPrefs
import app.ui.RoundedViewBase
import com.google.mlkit.nl.translate.internal.TranslateJni
import com.google.mlkit.nl.translate.internal.TranslatorImpl
import e6.cr0
import e6.fe0
import java.util.Date
import java.util.concurrent.Executor
import k6.g9_2
import l6.gb_2
import l6.h7_2
import l6.ha_2
import l6.ib_2
import l6.k9_2
import l6.l9_2
import l6.p7_2

class TranslateViewModel : RoundedViewBase() {
    private val _isLoading = MutableLiveData<Boolean>()
    val _sourceLang = MutableLiveData<String>(
        AppPrefs.getOrigin())
    val _targetLang = MutableLiveData<String>(AppPrefs.getTarget())
    val outputText = MutableLiveData<String>()

    val _messageEvent = q_2<String>()
    val isLoading: LiveData<Boolean> = _isLoading
    val sourceLangLive: LiveData<String> = _sourceLang
    val targetLangLive: LiveData<String> = _targetLang
    val messageEventLive: LiveData<String> = _messageEvent

    var pending = false

    val translatorCache = TranslatorCache()
    val translateFunction: u6.d_2<String> = TranslateFunction(this)

    /**
     * Holds at most three translators keyed by their options. A get() that misses builds one
     * through create(), and every entry that leaves the cache is closed in entryRemoved().
     */
    class TranslatorCache : LruCache<w9.d_2, w9.c_2>(3) {

        // If another value is stored under the same key while this runs, LruCache discards the
        // translator built here and passes it to entryRemoved(), which closes it.
        override  fun create(options: w9.d_2): w9.c_2 {
            val component = u9.f_2.c().a(TranslatorImpl.a_2::class.java)
            val provider = component.c
            val k9Builder = k9_2()
            k9Builder.a = options.a
            k9Builder.b = options.b
            val modelBase = l0.b_2(provider.a, provider.b, l9_2(k9Builder))

            val tempTranslator = TranslatorImpl(
                options,
                component.a,
                component.b.b(options) as TranslateJni,
                modelBase,
                options.c ?: component.e.a.get() as Executor,
                component.f,
            )
            val cleanerHolder = component.g
            val analyticsHolder = component.d
            tempTranslator.x = u9.b_2(
                tempTranslator,
                1,
                cleanerHolder.a,
                fe0(tempTranslator),
                g9_2.h(),
            )
            // Count the new translator on its native instance
            (tempTranslator.s.get() as TranslateJni).b.incrementAndGet()
            val eventLogger = tempTranslator.t
            eventLogger.p(
                eventLogger.v(h7_2(l0.b_2(8))),
                p7_2.ON_DEVICE_TRANSLATOR_CREATE
            )

            // Record the creation time and report it on the analytics executor
            val analytics = analyticsHolder.a
            val date = Date(System.currentTimeMillis())
            val timer = ha_2()
            timer.c()
            val completion = u6.j_2<Any>()
            analytics.c.execute(cr0(analytics, date, ib_2.m, timer, completion))
            completion.a.p(analytics.c, gb_2(analytics, 0))
            return tempTranslator
        }

        override  fun entryRemoved(flag: Boolean, key: w9.d_2, oldValue: w9.c_2,
                                   newValue: w9.c_2?) {
            // Runs for evictions, replacements and removals alike, so each translator is closed
            // once it leaves the cache and must not be used after that.
            oldValue.close()
        }

    }

    fun copyToClipboard(text: CharSequence?) {
        // Null, empty or whitespace-only text copies nothing and shows no toast.
        if (text.isNullOrBlank()) return
        try {
            val clipboard = AppHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("All translate", text)
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(AppHolder.context, "Copied to pasteboard", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
