package translate;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import db.f0_2;

import e6.yi;

import ja.m_2;

import ua.p_2;

import app.ads.AdManager;

import databinding.NativeAdBinding;

/**
 * Fills the fragment's ad frame with the given native ad using the views of adBinding.
 */
@pa.e_2(c = "com.garvalin.efficienttool.view.translate.TranslateFragment$showNativeAd$1$2$1", f = "TranslateFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowNativeAdCoroutine extends pa.h_2 implements p_2 {

    public final n5.b_2 nativeAd;
    public final TranslateFragment fragment;
    public final NativeAdBinding adBinding;

    // Hands the root, icon, headline, body, action and media views to populateNativeAd; the frame
    // is binding.ad.
    @Override
    public final Object j(Object obj) {

        e.a_2.m(obj);
        AdManager adManager = AdManager.INSTANCE;
        n5.b_2 nativeAd = this.nativeAd;
        FrameLayout frameLayout = this.fragment.getBinding().ad;
        yi.c(frameLayout, "binding.ad");
        NativeAdView root = this.adBinding.getRoot();
        yi.c(root, "ab.root");
        ImageView imageView = this.adBinding.icon;
        yi.c(imageView, "ab.icon");
        TextView textView = this.adBinding.headline;
        yi.c(textView, "ab.headline");
        TextView textView2 = this.adBinding.body;
        yi.c(textView2, "ab.body");
        TextView textView3 = this.adBinding.action;
        yi.c(textView3, "ab.action");
        NativeAdBinding nativeAdBinding = this.adBinding;
        adManager.populateNativeAd(nativeAd, frameLayout, root, imageView, textView, textView2, textView3, nativeAdBinding.mediaView);
        return m_2.a;
    }

    // Builds a fresh copy and runs its body immediately; nothing suspends, so it finishes before
    // returning Unit.
    @Override
    public Object i(Object obj, Object obj2) {

        f0_2 coroutineScope = (f0_2) obj;
        na.d_2 continuation = (na.d_2) obj2;
        ShowNativeAdCoroutine coroutine = new ShowNativeAdCoroutine(this.nativeAd, this.fragment, this.adBinding, continuation);
        m_2 unit = m_2.a;
        coroutine.j(unit);
        return unit;
    }


    // Only stores references; nothing is drawn until the body runs.
    public ShowNativeAdCoroutine(final n5.b_2 nativeAd, final TranslateFragment translateFragment, final NativeAdBinding nativeAdBinding, final na.d_2<? super ShowNativeAdCoroutine> continuation) {

        super(2, (na.d_2) continuation);
        this.nativeAd = nativeAd;
        this.fragment = translateFragment;
        this.adBinding = nativeAdBinding;
    }

    // Copies carry the same ad, fragment and binding; only the continuation changes.
    @Override
    public final na.d_2<m_2> a(Object obj, na.d_2<?> continuation) {

        return (na.d_2<m_2>) (na.d_2) new ShowNativeAdCoroutine(this.nativeAd, this.fragment, this.adBinding, (na.d_2) continuation);
    }
}
