/*
 * Opens the language picker with a flag saying whether the origin side is being chosen, and hands
 * the same flag back as the result, ignoring the result code and intent.
 */
package app.events;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.garvalin.efficienttool.view.translate.language.LanguageActivity;

public final class LanguageContract extends ActivityResultContract {
    /**
     * Set in createIntent and read in parseResult, so one instance should not have two launches in
     * flight.
     */
    public boolean origin;

    @Override
    public Intent createIntent(Context context, Object input) {
        boolean origin = (Boolean) input;
        this.origin = origin;
        Intent intent = new Intent(context, LanguageActivity.class);
        intent.putExtra("Origin", origin);
        return intent;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return origin;
    }
}
