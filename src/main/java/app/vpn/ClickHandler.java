/*
 * Routes clicks from fragment views to one of two fragment actions, chosen by the kind fixed at
 * construction. Kind 0 starts the connect flow, and every other kind asks for VPN permission.
 */
package app.vpn;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
  public final int kind;
  public final VPNFragment fragment;

  public ClickHandler(VPNFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0: {
        VPNFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getConnectLauncher().launch(null);
        // Passing 0 for both animations shows the next screen without a transition.
        fragment.requireActivity().overridePendingTransition(0, 0);
        return;
      }
      case 1: {
        VPNFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requestVpnPermission();
        return;
      }
      default: {
        VPNFragment fragment = this.fragment;
        // Any kind other than 0 or 1 takes the same path as kind 1.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requestVpnPermission();
        return;
      }
    }
  }
}
