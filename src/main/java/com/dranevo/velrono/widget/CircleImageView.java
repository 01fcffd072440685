/*
 * Clips the image to a circle centered in the view. The circle is recomputed on every draw, so it
 * follows size changes.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is drawn inside the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mClipPath.reset();
        // The radius is half the shorter side. For example, a 200x100 view gets a circle of radius
        // 50 centered at (100, 50).
        mClipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // save and restore limit the clip to the image drawing; without restore, the clip would
        // stay on this canvas for later drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
