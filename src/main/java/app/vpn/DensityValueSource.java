/*
 * Supplies eight density-independent pixels converted to pixels, boxed as a Float, each time it is
 * invoked.
 */
package app.vpn;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DensityValueSource extends Lambda implements Function0 {
  public final Context context;
  public DensityValueSource(Context context) {
    super(0);
    this.context = context;
  }
  @Override
  public Object invoke() {
    // With a density of 2.0 this returns 16.0.
    return Float.valueOf(this.context.getResources().getDisplayMetrics().density * 8);
  }
}
