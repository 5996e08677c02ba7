// Stand-in for the AdMob SDK's LoadAdError: the error passed to a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
