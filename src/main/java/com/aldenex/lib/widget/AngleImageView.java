/*
 * Draws the image clipped to a rounded rectangle. The corner radius defaults to 4 dp and can be
 * set in pixels. onDraw rebuilds the clip path from the current size on every draw, and draws
 * without clipping when the radius or either size is zero.
 */
package com.aldenex.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class AngleImageView extends ImageView {
    private static final float DEFAULT_RADIUS_DP = 4f;

    /**
     * The path and rect are reused on each draw instead of being allocated anew.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public AngleImageView(Context context) {
        this(context, null);
    }

    public AngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 4 dp to px; for example, a density of 2.0 gives 8 px.
        radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param radius 圆角半径，单位px
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0 && getWidth() > 0 && getHeight() > 0) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // Save and restore limit the clip to the image content. The background is drawn before
            // onDraw, so it stays unclipped.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
