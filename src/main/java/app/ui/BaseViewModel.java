/*
 * Gives view models a helper that clips a view to a rounded rectangle whose radius is given in
 * density-independent units.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.lifecycle.ViewModel;

import app.AppHolder;

public abstract class BaseViewModel extends ViewModel {

    public final void clipToRoundedCorners(View view, int radius) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (outline != null) {
                    // The radius is scaled by the application's display density, so radius 8 at
                    // density 2.0 gives 16 px corners; the size is read from the view on each
                    // call, so the clip follows later resizes.
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius *
                            AppHolder.getApp().getResources().getDisplayMetrics().density);
                }
            }
        });
    }
}
