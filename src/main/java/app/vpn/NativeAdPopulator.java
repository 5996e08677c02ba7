/*
 * Coroutine body that fills a loaded native ad into the fragment's ad container, using the views
 * of an inflated native ad binding. It has no suspension points, so one invokeSuspend call does
 * all the work and finishes with Unit.
 */
package app.vpn;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdManager;
import com.garvalin.efficienttool.databinding.NativeAdBinding;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.garvalin.efficienttool.view.vpn.VPNFragment$showNativeAd$1$2$1", f = "VPNFragment.kt", l = {}, m = "invokeSuspend")
public final class NativeAdPopulator extends SuspendLambda implements Function2<Object, Object, Object> {
  public final NativeAd ad;
  public final VPNFragment fragment;
  public final NativeAdBinding binding;
  public NativeAdPopulator(NativeAd ad, VPNFragment fragment, NativeAdBinding nativeAdBinding, Continuation continuation) {
    super(2, continuation);
    this.ad = ad;
    this.fragment = fragment;
    this.binding = nativeAdBinding;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Each start gets its own instance bound to the new continuation, carrying over the same ad,
    // fragment and binding.
    return new NativeAdPopulator(this.ad, this.fragment, this.binding, continuation);
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    // Builds a fresh instance and runs its body directly, ignoring the first argument, so any
    // exception from the body reaches the caller.
    NativeAdPopulator populator = new NativeAdPopulator(this.ad, this.fragment, this.binding, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    populator.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // Rethrows if the coroutine is resumed with a failure result, so nothing is populated in that
    // case.
    kotlin.ResultKt.throwOnFailure(obj);
    AdManager adManager = AdManager.INSTANCE;
    NativeAd ad = this.ad;
    FrameLayout container = this.fragment.getBinding().ad;
    // Each view is checked for null before the call, so a missing view throws here instead of
    // inside populateNativeAd.
    Intrinsics.checkNotNullExpressionValue(container, "binding.ad");
    NativeAdView adView = this.binding.getRoot();
    Intrinsics.checkNotNullExpressionValue(adView, "ab.root");
    ImageView icon = this.binding.icon;
    Intrinsics.checkNotNullExpressionValue(icon, "ab.icon");
    TextView headline = this.binding.headline;
    Intrinsics.checkNotNullExpressionValue(headline, "ab.headline");
    TextView body = this.binding.body;
    Intrinsics.checkNotNullExpressionValue(body, "ab.body");
    TextView action = this.binding.action;
    Intrinsics.checkNotNullExpressionValue(action, "ab.action");
    // The media view is passed without a null check.
    adManager.populateNativeAd(ad, container, adView, icon, headline, body, action, this.binding.mediaView);
    return Unit.INSTANCE;
  }
}
