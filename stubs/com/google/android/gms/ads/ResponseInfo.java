// Stand-in for the AdMob SDK's ResponseInfo: describes the response that served one ad.
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {

    private static final String ADAPTER_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String responseId = UUID.randomUUID().toString();

    /** Creates the response of one served ad, with a fresh random response id. */
    public ResponseInfo() {
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return ADAPTER_CLASS_NAME;
    }
}
