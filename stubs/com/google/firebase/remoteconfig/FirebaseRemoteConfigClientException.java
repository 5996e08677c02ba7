// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException: a fetch that failed
// on this side (no installation id or token, no server reached).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
