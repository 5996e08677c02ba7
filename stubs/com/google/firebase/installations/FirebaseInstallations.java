// Stand-in for Firebase Installations: a random installation id kept in the app's preferences,
// and a token derived from it. Only what the Remote Config stand-in calls.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstallations {
    private final SharedPreferences prefs;

    public FirebaseInstallations(Context context) {
        prefs = context.getSharedPreferences("firebase_installations", Context.MODE_PRIVATE);
    }

    public Task<String> getId() {
        String id = prefs.getString("fid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("fid", id).apply();
        }
        return Tasks.forResult(id);
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return getId().onSuccessTask(id -> Tasks.forResult(new InstallationTokenResult("token-" + id)));
    }
}
