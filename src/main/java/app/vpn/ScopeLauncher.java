package app.vpn;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ScopeLauncher extends Lambda implements Function0 {
  public final VPNFragment fragment;
  public ScopeLauncher(VPNFragment fragment) {
    super(0);
    this.fragment = fragment;
  }
  @Override
  public Object invoke() {
    // Each call launches a new VpnStateWatcher for the fragment in its lifecycle scope, then
    // returns Unit.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new VpnStateWatcher(this.fragment).watch(cont));
    return Unit.INSTANCE;
  }
}
