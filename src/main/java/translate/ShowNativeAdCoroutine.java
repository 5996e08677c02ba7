/*
 * A coroutine body that fills the fragment's ad container with one native ad. It gathers the
 * container and the icon, headline, body and action views from the ad binding, and hands them with
 * the ad to AdManager.populateNativeAd. invoke creates a fresh instance for the given continuation
 * and runs it at once. create returns a new instance without running it.
 */
package translate;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.ads.AdManager;

import com.garvalin.efficienttool.databinding.NativeAdBinding;
import com.google.android.gms.ads.nativead.NativeAd;

@DebugMetadata(c = "com.garvalin.efficienttool.view.translate.TranslateFragment$showNativeAd$1$2$1", f = "TranslateFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowNativeAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NativeAd nativeAd;
    public final TranslateFragment fragment;
    public final NativeAdBinding adBinding;

    @Override
    public final Object invokeSuspend(Object obj) {

        // Rethrows a failure result before any view is touched.
        ResultKt.throwOnFailure(obj);
        AdManager adManager = AdManager.INSTANCE;
        NativeAd nativeAd = this.nativeAd;
        FrameLayout frameLayout = this.fragment.getBinding().ad;
        // Each check below throws if its view is null, so populateNativeAd runs only when every
        // checked view exists.
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.ad");
        NativeAdView root = this.adBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "ab.root");
        ImageView imageView = this.adBinding.icon;
        Intrinsics.checkNotNullExpressionValue(imageView, "ab.icon");
        TextView textView = this.adBinding.headline;
        Intrinsics.checkNotNullExpressionValue(textView, "ab.headline");
        TextView body = this.adBinding.body;
        Intrinsics.checkNotNullExpressionValue(body, "ab.body");
        TextView action = this.adBinding.action;
        Intrinsics.checkNotNullExpressionValue(action, "ab.action");
        NativeAdBinding nativeAdBinding = this.adBinding;
        // mediaView is passed without a null check, unlike the views before it.
        adManager.populateNativeAd(nativeAd, frameLayout, root, imageView, textView, body, action, nativeAdBinding.mediaView);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {

        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Runs the body directly with Unit rather than going through create, and returns Unit.
        ShowNativeAdCoroutine coroutine = new ShowNativeAdCoroutine(this.nativeAd, this.fragment, this.adBinding, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }


    public ShowNativeAdCoroutine(final NativeAd nativeAd, final TranslateFragment translateFragment, final NativeAdBinding nativeAdBinding, final Continuation<? super ShowNativeAdCoroutine> continuation) {

        // Arity 2 matches the scope and continuation passed to invoke.
        super(2, (Continuation) continuation);
        this.nativeAd = nativeAd;
        this.fragment = translateFragment;
        this.adBinding = nativeAdBinding;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {

        return (Continuation<Unit>) (Continuation) new ShowNativeAdCoroutine(this.nativeAd, this.fragment, this.adBinding, (Continuation) continuation);
    }
}
