/*
 * Deferred action, built with a language, its screen and its list position, that removes that
 * language's downloaded translate model when invoked. It deletes through the repository's shared
 * model manager and marks the item as not downloaded at once. It then tells the screen's adapter
 * to redraw that single row. The completion listener later triggers a full re-sync from the
 * manager's list of downloaded models.
 */
package app.language;

import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.efficienttool.view.translate.language.LanguageActivity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class DeleteModelAction extends Lambda implements Function0 {
    public final LanguageInfo info;
    public final LanguageActivity activity;
    public final int position;
    
    public DeleteModelAction(LanguageInfo languageInfo, LanguageActivity languageActivity, int position) {
        super(0);
        this.info = languageInfo;
        this.activity = languageActivity;
        this.position = position;
    }

    @Override
    public Object invoke() {

        LanguageRepository repository = LanguageRepository.unused;
        LanguageInfo info = this.info;
        Intrinsics.checkNotNullParameter(info, "info");
        String modelCode = TranslateLanguage.fromLanguageTag(info.code);
        // fromLanguageTag returns null for a tag that ML Kit does not support, and this check
        // throws in that case rather than building a model with a null language.
        Intrinsics.checkNotNull(modelCode);
        TranslateRemoteModel model = new TranslateRemoteModel.Builder(modelCode).build();
        RemoteModelManager modelManager = LanguageRepository.modelManager;
        Objects.requireNonNull(modelManager);
        // Delete the downloaded model through the manager registered for translate models
        Preconditions.checkNotNull(model, "RemoteModel cannot be null");
        modelManager.deleteDownloadedModel(model).addOnCompleteListener(FirstLongCursorMapper.FIRST_LONG);
        // -1 marks the item as not downloaded, the same value the sync step gives to languages
        // missing from the manager's list.
        this.info.download = -1;
        LanguageActivity activity = this.activity;
        RecyclerView.Adapter adapter = activity.getAdapter();
        int position = this.position;
        LanguageInfo payload = this.info;
        // Notify that the one item at position changed, with the info as payload
        adapter.notifyItemRangeChanged(position, 1, payload);
        
        return Unit.INSTANCE;
    }
}
