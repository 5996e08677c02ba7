package app.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.garvalin.efficienttool.view.vpn.server.ServerActivity;

public final class ServerContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return new Intent(context, ServerActivity.class);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // The choice is read back from preferences rather than from the intent; any other code
        // yields null.
        return resultCode == Activity.RESULT_OK ? AppPrefs.getSelectServer() : null;
    }
}
