// Stand-in for the AdMob SDK's custom template native ad. The stand-in serves no template ads; it
// only gives the mediation code the type and the listener interfaces it declares.
package com.google.android.gms.ads.nativead;

public abstract class TemplateAd {

    /** Listener for loaded template ads; the stand-in never calls it, so it has no members. */
    public interface LoadListener {
    }

    /** Listener for clicks on template ad assets; the stand-in never calls it, so it has no members. */
    public interface ClickListener {
    }
}
