/*
 * Holds the loading dialog's icon and message views, both passed in already found. getRoot returns
 * the dialog's ConstraintLayout.
 */
package com.garvalin.efficienttool.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView icon;
    public final TextView message;

    public LoadingDialogBinding(ConstraintLayout rootView, ImageView icon, TextView message) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
