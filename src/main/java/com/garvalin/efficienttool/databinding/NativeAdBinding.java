/*
 * Binds the native ad layout, whose root is a NativeAdView. bind first checks that each required
 * child id is present and throws with that id's resource name if one is missing. It then builds
 * the binding from the found views. inflate just inflates the layout with no parent and passes it
 * to bind.
 */
package com.garvalin.efficienttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvalin.efficienttool.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinding implements ViewBinding {
    private final NativeAdView rootView;
    public final ImageView icon;
    public final TextView headline;
    public final TextView body;
    public final TextView action;
    public final MediaView mediaView;

    public NativeAdBinding(NativeAdView rootView, ImageView icon, TextView headline, TextView body, TextView action, MediaView mediaView) {
        this.rootView = rootView;
        this.icon = icon;
        this.headline = headline;
        this.body = body;
        this.action = action;
        this.mediaView = mediaView;
    }

    @Override
    public NativeAdView getRoot() {
        return rootView;
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.native_ad, null, false));
    }

    public static NativeAdBinding bind(View view) {
        // These five ids must match the five looked up below; an id used only in the lookup would
        // go unchecked and could come back null.
        int[] ids = {R.id.icon, R.id.headline, R.id.body, R.id.action, R.id.media_view};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // The passed view itself must be the NativeAdView. A view of another type passes the id
        // checks but throws ClassCastException here.
        return new NativeAdBinding((NativeAdView) view, view.findViewById(R.id.icon), view.findViewById(R.id.headline),
                view.findViewById(R.id.body), view.findViewById(R.id.action), view.findViewById(R.id.media_view));
    }
}
