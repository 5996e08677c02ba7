package app.language;

import com.google.mlkit.nl.translate.TranslateRemoteModel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders translate models by their language. Kotlin's compareValues places null before non-null.
 */
public final class RemoteModelComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T v1, T v2) {
        return ComparisonsKt.compareValues(((TranslateRemoteModel) v1).getLanguage(), ((TranslateRemoteModel) v2).getLanguage());
    }
}
