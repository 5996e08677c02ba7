// Stand-in for the AdMob SDK's MediaContent: the main media of a native ad, here always an image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {

    Drawable getMainImage();
}
