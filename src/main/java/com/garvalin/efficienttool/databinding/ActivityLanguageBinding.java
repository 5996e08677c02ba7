/*
 * Holds the language screen's views under named fields: the back and bottom images, the language
 * RecyclerView and the title. Each view must be found by the caller and passed to the constructor,
 * since the class does no inflating or lookup of its own; getRoot returns the layout's
 * ConstraintLayout.
 */
package com.garvalin.efficienttool.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityLanguageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final ImageView bottom;
    public final RecyclerView languages;
    public final TextView title;

    public ActivityLanguageBinding(ConstraintLayout rootView, ImageView back, ImageView bottom, RecyclerView languages, TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.bottom = bottom;
        this.languages = languages;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
