/*
 * Two callbacks share one class. As a Function, it joins the first-column blobs of every cursor
 * row into one byte array. As a task completion listener, it asks the language repository to
 * re-read which translate models are downloaded.
 */
package app.language;

import android.database.Cursor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BlobConcatenator implements OnCompleteListener, java.util.function.Function {
    public static final BlobConcatenator FIRST_BLOB = new BlobConcatenator(0);
    public static final BlobConcatenator SECOND_BLOB = new BlobConcatenator(1);
    
    public BlobConcatenator(int kind) {

    }

    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        ArrayList chunks = new ArrayList();
        int totalSize = 0;
        while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            chunks.add(chunk);
            totalSize += chunk.length;
        }
        // Sizes are summed in the first pass so the result is allocated once. For example, rows of
        // 3 and 5 bytes give an 8-byte array, with the second chunk copied at offset 3. A cursor
        // with no rows gives an empty array.
        byte[] dst = new byte[totalSize];
        int destPos = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = (byte[]) chunks.get(i);
            System.arraycopy(chunk, 0, dst, destPos, chunk.length);
            destPos += chunk.length;
        }
        return dst;
    }

    @Override
    public void onComplete(Task it) {
        
        LanguageRepository repository = LanguageRepository.unused;
        Intrinsics.checkNotNullParameter(it, "it");
        // onComplete fires whether the download succeeded or failed, so the list is re-synced
        // either way.
        LanguageRepository.refreshDownloadedModels();
    }
}
