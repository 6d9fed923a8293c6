/*
 * mThumbOffset is the thumb's left edge along the track. ACTION_MOVE changes it and onDraw reads
 * it. A drag counts only if it starts on the thumb, and lifting the finger always resets the thumb
 * to 0, reporting success only if it had reached the end. The listener must be set before the
 * first touch.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * "Slide to unlock": a thumb dragged along a track. Reaching the end unlocks; released earlier,
 * the thumb goes back to the start.
 */
public class SlideLockView extends View {

    public interface OnLockListener {
        void onOpenLockSuccess();

        void onTouchDown();

        void onTouchUp();
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnLockListener mLockListener;
    private float mThumbOffset;
    private float mDownX;
    private boolean mDragging;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x33FFFFFF);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setLockListener(OnLockListener lockListener) {
        mLockListener = lockListener;
    }

    private float maxOffset() {
        // The thumb is a circle as wide as the view is high, so its offset runs from 0 to the
        // width minus the height; a 400 by 80 px view gives 0 to 320.
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mTrackPaint);
        // The radius is 85 percent of half the height, which leaves a margin inside the track.
        canvas.drawCircle(mThumbOffset + h / 2, h / 2, h / 2 * 0.85f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                mDragging = event.getX() >= mThumbOffset && event.getX() <= mThumbOffset + getHeight();
                // Stores where on the thumb the finger landed, so that point stays under the
                // finger instead of the thumb jumping.
                mDownX = event.getX() - mThumbOffset;
                mLockListener.onTouchDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mThumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Computed before the reset below clears both values.
                boolean unlocked = mDragging && mThumbOffset >= maxOffset();
                mDragging = false;
                mThumbOffset = 0;
                invalidate();
                // onTouchUp comes before onOpenLockSuccess, and both can also fire on a cancel.
                mLockListener.onTouchUp();
                if (unlocked) {
                    mLockListener.onOpenLockSuccess();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
