package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import statusbar.StatusBarUtils;

/**
 * Applies a window-height-based display density and a status bar color to every subclass, then
 * hands off to initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract ViewBinding getBinding();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Scale the density so that the visible frame is 770 units high.
        float scale = rect.bottom / 770.0F;

        // For example, a visible frame bottom of 1540 px gives a scale of 2.0 and a densityDpi of
        // 320. The int cast drops any fraction.
        int density = (int)(DisplayMetrics.DENSITY_DEFAULT*scale);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dm.densityDpi = density;
        dm.scaledDensity = scale;
        dm.density = scale;

        StatusBarUtils statusBar = StatusBarUtils.with(this);
        statusBar.barParams.statusBarColor = Color.parseColor("#2F3462");
        statusBar.init();

        // The content view is inflated after the density change, so its views take the scaled
        // sizes, and set before initViews() runs, so that subclasses can reach their bound views.
        setContentView(getBinding().getRoot());

        // Execute Immediately.
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero resources suppresses the closing animation. It is called after finish() so
        // that it applies to this exit.
        overridePendingTransition(0, 0);
    }

}
