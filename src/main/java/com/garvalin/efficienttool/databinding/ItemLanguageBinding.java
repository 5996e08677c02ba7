/*
 * Holds the views of one row in the language list: the name text, a selection mark, an action icon
 * and a divider line. All of them are passed in already found, and the row's FrameLayout is the
 * root.
 */
package com.garvalin.efficienttool.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class ItemLanguageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView action;
    public final View line;
    public final TextView name;
    public final ImageView select;

    public ItemLanguageBinding(FrameLayout rootView, ImageView action, View line, TextView name, ImageView select) {
        this.rootView = rootView;
        this.action = action;
        this.line = line;
        this.name = name;
        this.select = select;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
