/*
 * Draws a flat rounded bar on top of ProgressBar's own drawing. At progress 0 it draws a
 * full-width #F75331 bar; otherwise it draws a #C7C7C7 track with a #49D622 bar whose length
 * follows progress. All shapes use the corner radius from DensityValueSource.
 */
package com.garvalin.efficienttool.view.vpn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.vpn.DensityValueSource;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConnectProgress extends ProgressBar {
    public int width;
    public int height;
    /**
     * Pixels per progress unit, width / 100, so the bar is full at progress 100; it stays zero
     * until the first onSizeChanged.
     */
    public float scale;
    public final Lazy cornerLazy;
    public final Paint paint;

    public ConnectProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // The radius is computed on the first getCorner call, which happens during the first
        // onDraw that reaches drawing.
        this.cornerLazy = LazyKt.lazy(new DensityValueSource(context));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        this.paint = paint;
    }

    private final float getCorner() {
        return ((Number) this.cornerLazy.getValue()).floatValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right;
        if (this.getProgress() == 0) {
            this.paint.setColor(Color.parseColor("#F75331"));
            // A null canvas returns before any drawing.
            if (canvas == null) {
                return;
            }
            right = this.width;
        } else {
            this.paint.setColor(Color.parseColor("#C7C7C7"));
            if (canvas != null) {
                canvas.drawRoundRect(0.0F, 0.0F, this.width, this.height, this.getCorner(), this.getCorner(), this.paint);
            }

            this.paint.setColor(Color.parseColor("#49D622"));
            if (canvas == null) {
                return;
            }
            // For example, width 300 gives scale 3, and progress 40 draws the bar to x = 120.
            right = this.scale * this.getProgress();
        }

        canvas.drawRoundRect(0.0F, 0.0F, right, this.height, this.getCorner(), this.getCorner(), this.paint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        this.width = width;
        this.height = height;
        this.scale = (float) width / 100;
    }
}
