package translate;

import db.f0_2;

import ja.m_2;

import ua.p_2;

@pa.e_2(c = "com.garvalin.efficienttool.view.translate.TranslateFragment$endTranslate$1$1", f = "TranslateFragment.kt", l = {}, m = "invokeSuspend")
public final class EndTranslateCoroutine extends pa.h_2 implements p_2 {

    public final TranslateFragment fragment;

    // Body: copies the current messageEventLive value into the result text; it has no suspension
    // points.
    @Override
    public final Object j(Object obj) {

        e.a_2.m(obj);
        this.fragment.getBinding().resultText.setText(this.fragment.getViewModel().messageEventLive.d());
        return m_2.a;
    }

    // Runs a fresh copy's body at once and returns Unit, so it completes synchronously.
    @Override
    public Object i(Object obj, Object obj2) {

        f0_2 coroutineScope = (f0_2) obj;
        na.d_2 continuation = (na.d_2) obj2;
        EndTranslateCoroutine coroutine = new EndTranslateCoroutine(this.fragment, continuation);
        m_2 unit = m_2.a;
        coroutine.j(unit);
        return unit;
    }


    public EndTranslateCoroutine(final TranslateFragment translateFragment, final na.d_2<? super EndTranslateCoroutine> continuation) {

        super(2, (na.d_2) continuation);
        this.fragment = translateFragment;
    }

    // Copies share the same fragment; only the continuation differs.
    @Override
    public final na.d_2<m_2> a(Object obj, na.d_2<?> continuation) {

        return (na.d_2<m_2>) (na.d_2) new EndTranslateCoroutine(this.fragment, (na.d_2) continuation);
    }
}
