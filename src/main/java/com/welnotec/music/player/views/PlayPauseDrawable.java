/*
 * Draws the icon as two filled four-cornered shapes whose corners are interpolated by one progress
 * value. setPlay and setPause set that value directly or animate it over 200 ms, invalidating on
 * each step. draw() then rebuilds the path from the current value.
 */
package com.welnotec.music.player.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A play triangle that morphs into two pause bars and back.
 */
public class PlayPauseDrawable extends Drawable {

    private static final long DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    // 0 = play, 1 = pause
    private float mProgress;
    private ValueAnimator mAnimator;

    public PlayPauseDrawable(Context context) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setPlay(boolean animate) {
        moveTo(0f, animate);
    }

    public void setPause(boolean animate) {
        moveTo(1f, animate);
    }

    private void moveTo(float target, boolean animate) {
        // Any running animation is cancelled first, so two animators never write the progress at
        // once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            mProgress = target;
            invalidateSelf();
            return;
        }
        // Starting from the current progress means a reversal partway through turns back from
        // where the icon is.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The icon takes 60% of the shorter side and is centred. With 100×100 bounds, size is 60,
        // left and top are 20, and each pause bar is 20 wide.
        float size = Math.min(b.width(), b.height()) * 0.6f;
        float left = b.exactCenterX() - size / 2;
        float top = b.exactCenterY() - size / 2;
        float p = mProgress;
        float barWidth = size / 3;
        // Each half: play = half a triangle pointing right, pause = a bar.
        float midX = lerp(size / 2, barWidth, p);
        float rightStart = lerp(size / 2, size - barWidth, p);
        float tipTop = lerp(size / 4, 0, p);
        // The path is reset on every frame so earlier shapes don't accumulate.
        mPath.reset();
        // At p=0 with size 60, the left quad is (0,0),(30,15),(30,45),(0,60) and the right one
        // collapses to (30,15),(60,30),(60,30),(30,45), which together make one triangle; at p=1
        // they are full-height bars over x 0–20 and 40–60.
        addQuad(left, top, 0, 0, midX, tipTop, midX, size - tipTop, 0, size);
        addQuad(left, top, rightStart, lerp(size / 4, 0, p), size, lerp(size / 2, 0, p),
                size, lerp(size / 2, size, p), rightStart, size - lerp(size / 4, 0, p));
        canvas.drawPath(mPath, mPaint);
    }

    private void addQuad(float dx, float dy, float x1, float y1, float x2, float y2,
                         float x3, float y3, float x4, float y4) {
        mPath.moveTo(dx + x1, dy + y1);
        mPath.lineTo(dx + x2, dy + y2);
        mPath.lineTo(dx + x3, dy + y3);
        mPath.lineTo(dx + x4, dy + y4);
        mPath.close();
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the shape leaves parts of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
