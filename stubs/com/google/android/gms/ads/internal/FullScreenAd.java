// Part of the AdMob SDK stand-in (stands in for the SDK's internal full-screen ad presenter): shows
// an interstitial or app open ad (both extend it) as a plain full-screen dialog and reports its events.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Function;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

public class FullScreenAd {

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private boolean shown;
    private boolean dismissed;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers a load later on the main thread: the ad for a valid unit id, else the error. */
    protected static <T> void serve(String adUnitId, AdLoadCallback<T> callback, Function<String, T> create) {
        // The SDK fetches an ad over the network and can fail with no fill or a network error.
        // This stub fails only on a null or blank unit id and otherwise always delivers an ad.
        AdServing.post(() -> {
            LoadAdError error = AdServing.checkAdUnitId(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(create.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity; an ad can be shown once. */
    public void show(Activity activity) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", AdServing.ERROR_DOMAIN));
            }
            return;
        }
        shown = true;

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        TextView text = new TextView(activity);
        text.setText("Test ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(24f);
        text.setOnClickListener(view -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        });

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(view -> dialog.dismiss());

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        layout.addView(text);
        layout.addView(close);

        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (dismissed) {
                return;
            }
            dismissed = true;
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();

        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (callback != null) {
            callback.onAdImpression();
        }
    }
}
