/*
 * Deferred action that starts downloading a language's translate model through the repository. It
 * then asks the language screen to refresh that item at its list position. invoke always returns
 * Unit.
 */
package app.language;

import com.garvalin.efficienttool.view.translate.language.LanguageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DownloadModelAction extends Lambda implements Function0 {
    public final LanguageInfo info;
    public final LanguageActivity activity;
    public final int position;

    public DownloadModelAction(LanguageInfo languageInfo, LanguageActivity languageActivity, int position) {
        super(0);
        this.info = languageInfo;
        this.activity = languageActivity;
        this.position = position;
    }

    @Override
    public Object invoke() {

        LanguageRepository repository = LanguageRepository.unused;
        // downloadModel only starts the task and attaches a completion listener, so the item below
        // is refreshed before the download finishes.
        LanguageRepository.downloadModel(this.info);
        this.activity.refreshItem(this.info, this.position);

        return Unit.INSTANCE;
    }
}
