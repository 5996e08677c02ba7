/*
 * A no-argument callback that, when invoked, launches EndTranslateCoroutine on the fragment's
 * lifecycle scope to show the result. It then requests a new "tran_translate" ad.
 */
package translate;

import app.ads.AdManager;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TranslateAction extends Lambda implements Function0 {

    public final TranslateFragment fragment;

    public TranslateAction(TranslateFragment translateFragment) {

        super(0);
        this.fragment = translateFragment;
    }

    @Override
    public Object invoke() {

        // Launching on the lifecycle scope ties the coroutine to the fragment's lifecycle, so it
        // is cancelled once that lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndTranslateCoroutine(this.fragment, null));
        // Called right after launch returns, without waiting for the coroutine to finish.
        AdManager.INSTANCE.loadAd("tran_translate");
        return Unit.INSTANCE;
    }
}
