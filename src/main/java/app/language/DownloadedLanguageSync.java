/*
 * onSuccess is the listener the repository registers for its downloaded-models query. It rebuilds
 * the language list, deriving each item's download state from the set of downloaded models and the
 * repository's pending codes. It then publishes the new list through the repository's live data.
 * apply reports whether a cursor could move to another row.
 */
package app.language;

import android.database.Cursor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Set;

public final class DownloadedLanguageSync implements OnSuccessListener, java.util.function.Function, Deferred.DeferredHandler {
    public static final DownloadedLanguageSync ZERO = new DownloadedLanguageSync(0);
    public static final DownloadedLanguageSync TWO = new DownloadedLanguageSync(2);
    
    public DownloadedLanguageSync(int kind) {

    }

    @Override
    public Object apply(Object object) {
        return ((Cursor) object).moveToNext();
    }

    @Override
    public void handle(Provider provider) {
        Deferred.DeferredHandler<Object> handler = unused -> { };
    }

    @Override
    public void onSuccess(Object object) {
        Set<TranslateRemoteModel> remoteModels = (Set<TranslateRemoteModel>) object;
        LanguageRepository repository = LanguageRepository.unused;
        Intrinsics.checkNotNullExpressionValue(remoteModels, "remoteModels");
        
        Iterable sortedDownloaded = CollectionsKt.sortedWith(remoteModels, new RemoteModelComparator());
        // The downloaded models are reduced to their language codes, so each list item can be
        // matched by its code string below.
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedDownloaded, 10));
        
        for (Object item : sortedDownloaded) {
            TranslateRemoteModel it = (TranslateRemoteModel) item;
            mapped.add(it.getLanguage());
        }
        
        ArrayList synced = new ArrayList();
        Object value = LanguageRepository.languagesLiveData.getValue();
        Intrinsics.checkNotNull(value);
        
        for (Object item : (Iterable) value) {
            LanguageInfo languageInfo = (LanguageInfo) item;
            String code = languageInfo.code;
            int download = languageInfo.download;
            Intrinsics.checkNotNullParameter(code, "code");
            // Each item is copied rather than changed in place, so the published list holds new
            // objects and the previous list keeps its old values.
            LanguageInfo lan = new LanguageInfo(code, download);
            
            // There are three states: 1 for downloaded, 0 for still pending and -1 for neither.
            // For example, a code in pendingCodes that is not yet in the downloaded set stays 0.
            // Once it appears in that set, it becomes 1 and is dropped from pendingCodes.
            if (mapped.contains(lan.code)) {
                lan.download = 1;
                LanguageRepository.pendingCodes.remove(lan.code);
            }
            else if (LanguageRepository.pendingCodes.contains(lan.code)) {
                lan.download = 0;
            } 
            else {
                lan.download = -1;
                LanguageRepository.pendingCodes.remove(lan.code);
            }
            
            synced.add(lan);
        }
        
        // setValue must run on the main thread; Task success listeners added without an executor
        // run there.
        LanguageRepository.languagesLiveData.setValue(synced);
    }
}
