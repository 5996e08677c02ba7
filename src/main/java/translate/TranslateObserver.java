/*
 * Lets one class serve as several LiveData observers and an activity-result callback, chosen by
 * kind. Kinds 1 to 3 update the UI: the input panel against the result group, and the source and
 * target language names. Kind 4 turns any message into a true on resultReady. Any kind outside 1
 * to 5 handles that flag: on true it closes the translating dialog, resets the flag, and either
 * shows the result or first shows an interstitial whose callback shows it. Kind 5 reacts to ad
 * events for the fragment's current native ad. onActivityResult reloads the source or target
 * language from AppPrefs.
 */
package translate;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ads.AdEvent;
import app.ads.AdManager;
import app.AppHolder;
import app.events.AppPrefs;

import com.garvalin.efficienttool.TranslateApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

/**
 * One class for several callbacks; kind picks the behaviour of onChanged, while onActivityResult ignores it.
 */
public final class TranslateObserver implements ActivityResultCallback, Observer {

    /**
     * 1 input UI, 2 source language, 3 target language, 4 message, 5 ad event; any other value
     * handles the ready flag.
     */
    public final int kind;
    public final TranslateFragment fragment;

    @Override
    public void onChanged(Object obj) {

        int visibility = View.GONE;
        switch (kind) {

            case 1:
                Boolean inputUI = (Boolean) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Group group = fragment.getBinding().resultGroup;
                Intrinsics.checkNotNullExpressionValue(inputUI, "inputUI");
                // The two views are opposite: true shows inputPanel and hides resultGroup, and
                // false does the reverse.
                if (!inputUI.booleanValue()) visibility = View.VISIBLE;
                group.setVisibility(visibility);
                fragment.getBinding().inputPanel.setVisibility(inputUI.booleanValue() ? View.VISIBLE : View.GONE);
                return;

            case 2:
                String sourceCode = (String) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView sourceView = fragment.getBinding().sourceLanguage;
                Intrinsics.checkNotNullExpressionValue(sourceCode, "it");
                // The code becomes a readable name in the default locale, for example "fr" shown
                // as "French" in an English locale.
                sourceView.setText(new Locale(sourceCode).getDisplayName());
                return;

            case 3:
                String targetCode = (String) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView targetView = fragment.getBinding().targetLanguage;
                Intrinsics.checkNotNullExpressionValue(targetCode, "it");
                targetView.setText(new Locale(targetCode).getDisplayName());
                return;

            case 4:
                String message = (String) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The string is ignored; any emission sets resultReady to true.
                fragment.getResultReady().postValue(Boolean.TRUE);
                return;

            case 5:
                AdEvent adEvent = (AdEvent) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(adEvent, "it");
                // Events for any other ad object are ignored.
                if (Intrinsics.areEqual(fragment.getNativeAd(), adEvent.nativeAd)) {

                    int event = adEvent.event;
                    // Only event values 1 and 0 act; any other value changes nothing.
                    if (event == 1) {

                        TranslateFragment.adsDisabled = true;
                        AdManager.INSTANCE.loadAd("tran_home");
                    } else if (event == 0) {

                        TranslateFragment.adsDisabled = false;
                        fragment.showNativeAd();
                    }
                }
                return;

            default:
                Boolean ready = (Boolean) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(ready, "it");
                // A false value, including the one this branch posts itself, does nothing.
                if (ready) {

                    DialogFragment dialog = fragment.getTranslatingDialog();
                    if (dialog != null) {

                        dialog.dismiss();
                    }
                    // Resets the flag so a later message can trigger this branch again.
                    fragment.getResultReady().postValue(Boolean.FALSE);
                    TranslateApp translateApp = AppHolder.getApp();
                    int counter = translateApp.adCounter;
                    // Every (adInterval + 1)-th translation shows an interstitial first.
                    boolean showAd = (counter % (translateApp.adInterval + 1)) == 0;
                    // Example with adInterval 2: counters 0 and 3 show an ad, while 1, 2 and 4 do
                    // not.
                    translateApp.adCounter = counter + 1;
                    if (showAd) {

                        // The result text is set later by TranslateAction, once showAd invokes it.
                        AdManager.INSTANCE.showAd("tran_translate", fragment.requireActivity(), new TranslateAction(fragment));
                        return;
                    }
                    // Without an ad, the current message is shown right away.
                    fragment.getBinding().resultText.setText(fragment.getViewModel().getMessageEventLive().getValue());
                    return;
                }
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {

        TranslateFragment translateFragment = this.fragment;
        Boolean origin = (Boolean) obj;
        Intrinsics.checkNotNullParameter(translateFragment, "this$0");
        TranslateViewModel viewModel = translateFragment.getViewModel();
        Intrinsics.checkNotNullExpressionValue(origin, "origin");

        boolean isOrigin;
        MutableLiveData<String> liveLang;
        String language;
        isOrigin = origin;

        // true refreshes the source language, and false the target, from the values stored in
        // AppPrefs.
        if (isOrigin) {
            liveLang = viewModel.get_sourceLang();
            language = AppPrefs.getOrigin();
        } else {
            liveLang = viewModel.get_targetLang();
            language = AppPrefs.getTarget();
        }
        // setValue, unlike postValue, must be called on the main thread.
        liveLang.setValue(language);
    }

    public TranslateObserver(final TranslateFragment translateFragment, final int index) {

        this.kind = index;
        this.fragment = translateFragment;
    }
}
