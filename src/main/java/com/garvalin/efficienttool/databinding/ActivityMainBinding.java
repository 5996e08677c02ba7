/*
 * Holds the main screen's views: a ViewPager2 for the pages and, for each of three tabs (settings,
 * translate and VPN), a frame with its icon and label. All views are passed in already found,
 * because the class does no lookup of its own.
 */
package com.garvalin.efficienttool.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ActivityMainBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ViewPager2 pager;
    public final FrameLayout settings;
    public final ImageView settingsIcon;
    public final TextView settingsText;
    public final FrameLayout translate;
    public final ImageView translateIcon;
    public final TextView translateText;
    public final FrameLayout vpn;
    public final ImageView vpnIcon;
    public final TextView vpnText;

    /**
     * Takes every view by position, so the argument order must match the field order. Several
     * arguments share a type, and a swapped pair would still compile.
     */
    public ActivityMainBinding(ConstraintLayout rootView, ViewPager2 pager, FrameLayout settings, ImageView settingsIcon, TextView settingsText, FrameLayout translate, ImageView translateIcon, TextView translateText, FrameLayout vpn, ImageView vpnIcon, TextView vpnText) {
        this.rootView = rootView;
        this.pager = pager;
        this.settings = settings;
        this.settingsIcon = settingsIcon;
        this.settingsText = settingsText;
        this.translate = translate;
        this.translateIcon = translateIcon;
        this.translateText = translateText;
        this.vpn = vpn;
        this.vpnIcon = vpnIcon;
        this.vpnText = vpnText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
