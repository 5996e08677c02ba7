/*
 * Pairs the launch screen's root layout with its progress bar, which LaunchObserver sets as
 * loading advances; both views are passed in ready-made.
 */
package com.garvalin.efficienttool.databinding;

import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLaunchBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progress;

    public ActivityLaunchBinding(ConstraintLayout rootView, ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
