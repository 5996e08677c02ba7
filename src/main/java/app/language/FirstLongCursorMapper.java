/*
 * Two callbacks share one class. As a Function, it returns the long in the first column of the
 * cursor's next row, or null when no row remains. As a completion listener, it triggers the
 * repository's re-sync of downloaded translate models, which the delete action relies on.
 */
package app.language;

import android.database.Cursor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class FirstLongCursorMapper implements OnCompleteListener, java.util.function.Function {
    public static final FirstLongCursorMapper FIRST_LONG = new FirstLongCursorMapper(0);
    public static final FirstLongCursorMapper SECOND_LONG = new FirstLongCursorMapper(1);
    
    public FirstLongCursorMapper(int kind) {

    }
    
    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        return cursor.moveToNext() ? cursor.getLong(0) : null;
    }

    @Override
    public void onComplete(Task it) {
        LanguageRepository repository = LanguageRepository.unused;
        Intrinsics.checkNotNullParameter(it, "it");
        LanguageRepository.refreshDownloadedModels();
    }
}
