/*
 * Process-wide store of the translate languages and their model download state, set up once in the
 * static initializer. That block gets the ML Kit model manager, builds one item per supported
 * language marked -1 and publishes the list through live data. It then immediately queries which
 * models are downloaded, and the sync listener rewrites the list from the answer. downloadModel
 * and the delete action start manager tasks whose completion listeners call
 * refreshDownloadedModels again, so the list follows each change.
 */
package app.language;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LanguageRepository {
    public static final LanguageRepository unused = null;
    public static final RemoteModelManager modelManager;
    public static final MutableLiveData<List<LanguageInfo>> languagesLiveData;
    public static final OnSuccessListener<Set<TranslateRemoteModel>> remoteModelsListener;
    public static final HashSet<String> pendingCodes;
    public static final LiveData<List<LanguageInfo>> languages;

    public static final void refreshDownloadedModels() {
        // The query is asynchronous: the list changes only when it succeeds, through the shared
        // listener, and a failed query leaves the list as it was.
        modelManager.getDownloadedModels(TranslateRemoteModel.class).addOnSuccessListener(remoteModelsListener);
    }

    static {
        Class<RemoteModelManager> managerClass = RemoteModelManager.class;
        RemoteModelManager manager;
        // Same lookup as RemoteModelManager.getInstance()
        synchronized (managerClass) {
            manager = MlKitContext.getInstance().get(managerClass);
        }
        Intrinsics.checkNotNullExpressionValue(manager, "getInstance()");
        modelManager = manager;
        Iterable<String> allCodes = TranslateLanguage.getAllLanguages();
        Intrinsics.checkNotNullExpressionValue(allCodes, "getAllLanguages()");
        
        Iterable languageCodes = allCodes;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(allCodes, 10));
        
        for (Object item : languageCodes) {
            String it = (String) item;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            
            // Mask 2 forces download to -1, so every language starts as not downloaded until the
            // first query answers.
            LanguageInfo languageInfo = new LanguageInfo(it, 0, 2);
            destination.add(languageInfo);
        }
        
        languagesLiveData = new MutableLiveData<>((List<LanguageInfo>) destination);
        // This must be assigned before the query at the end of this block, because that query
        // passes this listener to its task.
        remoteModelsListener = DownloadedLanguageSync.ZERO;
        pendingCodes = new HashSet();
        // languages is the same object as languagesLiveData, exposed under the read-only LiveData
        // type.
        languages = languagesLiveData;

        /** 
        refresh downloaded models **/

        refreshDownloadedModels();
    }

    public static final void downloadModel(LanguageInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");

        String modelCode = TranslateLanguage.fromLanguageTag(info.code);
        Intrinsics.checkNotNull(modelCode);

        TranslateRemoteModel model = new TranslateRemoteModel.Builder(modelCode).build();
        RemoteModelManager manager = modelManager;
        // The default conditions set no requirement, such as Wi-Fi only, for the download to
        // start.
        DownloadConditions conditions = new DownloadConditions.Builder().build();
        Objects.requireNonNull(manager);
        // Download through the manager registered for translate models
        Task install = manager.download(model, conditions);
        install.addOnCompleteListener(BlobConcatenator.FIRST_BLOB);
    }
}
