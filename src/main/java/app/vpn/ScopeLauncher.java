package app.vpn;

import k6.g9_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScopeLauncher extends Lambda implements Function0 {
  public final VPNFragment fragment;
  public ScopeLauncher(VPNFragment fragment) {
    super(0);
    this.fragment = fragment;
  }
  @Override
  public Object invoke() {
    // Each call launches a new VpnStateWatcher for the fragment in the scope from g9_2.c, then
    // returns Unit.
    p.b_2.h(g9_2.c(this.fragment), null, 0, new VpnStateWatcher(this.fragment, null), 3, null);
    return Unit.INSTANCE;
  }
}
