package translate;

import app.ads.AdManager;

import ja.m_2;

import k6.g9_2;

public final class TranslateAction extends va.j_2 implements ua.a_2 {

    public final TranslateFragment fragment;

    public TranslateAction(TranslateFragment translateFragment) {

        super(0);
        this.fragment = translateFragment;
    }

    /**
     * Handed to showAd; sets the result text, then preloads the next tran_translate ad.
     */
    @Override
    public Object b() {

        p.b_2.h(g9_2.c(this.fragment), null, 0, new EndTranslateCoroutine(this.fragment, null), 3, null);
        AdManager.INSTANCE.loadAd("tran_translate");
        return m_2.a;
    }
}
