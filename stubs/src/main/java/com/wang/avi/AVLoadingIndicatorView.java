// Stand-in for com.wang.avi.AVLoadingIndicatorView, a loading-indicator view library: three grey
// dots that pulse in turn while the view is shown.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 3;
    private static final long CYCLE_MS = 900;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    /**
     * The layout attributes are not read here, so indicatorName and indicatorColor have no effect
     * and every instance draws the same grey pulsing dots. The library's view reads them to pick
     * the indicator and its colour.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF9E9E9E);
        mAnimator.setDuration(CYCLE_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> invalidate());
    }

    /** Fades the indicator in and starts it. */
    public void smoothToShow() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (mAnimator == null) {
            // called from View's constructor, before this class's fields are set
            return;
        }
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && !mAnimator.isStarted()) {
            mAnimator.start();
        } else if (!shown) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOTS;
        float maxRadius = Math.min(step, getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float fraction = (Float) mAnimator.getAnimatedValue();
        for (int i = 0; i < DOTS; i++) {
            // each dot peaks a third of a cycle after the one before it
            float phase = (fraction - i / (float) DOTS + 1f) % 1f;
            float scale = 0.4f + 0.6f * (1f - Math.abs(2f * phase - 1f));
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), cy, maxRadius * scale, mPaint);
        }
    }
}
