/*
 * Binds the VPN tab's layout. inflate builds it without a parent, and the private constructor then
 * looks up each view by id, so inflate is the only way to create a binding. The lookups are
 * unchecked, so a missing id leaves that field null. The views cover the ad slot, the connection
 * state and progress, the chosen server and the switch.
 */
package com.garvalin.efficienttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvalin.efficienttool.R;
import com.garvalin.efficienttool.view.vpn.ConnectProgress;

public final class FragmentVpnBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout ad;
    public final TextView connectText;
    public final ConnectProgress progressBar;
    public final ImageView robotImage;
    public final ImageView serverIcon;
    public final TextView serverName;
    public final ImageView stateIcon;
    public final TextView stateText;
    public final View vpnBgState;
    public final View vpnSwitch;

    private FragmentVpnBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ad = rootView.findViewById(R.id.ad);
        this.connectText = rootView.findViewById(R.id.connect_text);
        // findViewById is generic, so its result is cast to ConnectProgress by this assignment. A
        // view of another type under that id throws ClassCastException when the constructor runs.
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.robotImage = rootView.findViewById(R.id.robot_image);
        this.serverIcon = rootView.findViewById(R.id.server_icon);
        this.serverName = rootView.findViewById(R.id.server_name);
        this.stateIcon = rootView.findViewById(R.id.state_icon);
        this.stateText = rootView.findViewById(R.id.state_text);
        this.vpnBgState = rootView.findViewById(R.id.vpn_bg_state);
        this.vpnSwitch = rootView.findViewById(R.id.vpn_switch);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentVpnBinding inflate(LayoutInflater inflater) {
        return new FragmentVpnBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_vpn, null, false));
    }
}
