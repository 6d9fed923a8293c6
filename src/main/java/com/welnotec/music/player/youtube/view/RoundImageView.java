/*
 * Clips its drawing to a rounded rectangle of the given radius in px. With a radius of 0 or less
 * it draws as a plain image view.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a rounded rectangle.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private int mRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            // The rectangle is rebuilt on every draw, so it follows the current view size.
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // Clipping before super.onDraw affects only the image content; the background is drawn
            // outside onDraw and stays square.
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
