package translate

import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * The step after the models are downloaded: translates the text and publishes the result ("" when
 * the translation fails).
 */
class TranslateAfterDownload(
    private val viewModel: TranslateViewModel,
    private val options: TranslatorOptions,
    private val text: String,
) : OnSuccessListener<Void?> {
    override fun onSuccess(unused: Void?) {
        viewModel.translatorCache[options].translate(text).addOnCompleteListener {
            viewModel._messageEvent.value = if (it.isSuccessful) it.result else ""
        }
    }
}
