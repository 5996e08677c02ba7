// Stand-in for Firebase Installations' InstallationTokenResult: the auth token of this
// installation, as the Remote Config stand-in sends it with a fetch.
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
