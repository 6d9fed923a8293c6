/*
 * onDraw splits the height into equal rows, one per entry, and onTouchEvent maps a touch's y to
 * the same row, so the drawn and touched entries line up. mChoosePos is the highlighted row;
 * touches set it, and callers can set it through setChoosePos. The TextView and the listener must
 * be set before any touch, because they are used without a null check.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical index of the artist sections ("Hot", "A".."Z", "#"). Touching an entry highlights it,
 * shows it in the given TextView and reports it to the listener.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"Hot", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    private boolean mTouchable = true;
    /**
     * -1 means that no entry is highlighted.
     */
    private int mChoosePos = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 11 sp, scaled by the user's font size through scaledDensity.
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public void setChoosePos(int index) {
        mChoosePos = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoosePos ? 0xFFFEDF00 : Color.WHITE);
            // The baseline sits at three quarters of the row height. A 560 px bar gives 20 px
            // rows, with baselines at 15, 35 and so on.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return false;
        }
        // Gets the row index from y: with 28 rows on a 560 px bar, y 100 gives index 5, the entry
        // "E". A drag far enough above or below the bar gives an index out of range, which the
        // next test ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Firing only when the row changes stops a drag within one row from calling the
                // listener again and again.
                if (index >= 0 && index < LETTERS.length && index != mChoosePos) {
                    setChoosePos(index);
                    mTextView.setText(LETTERS[index]);
                    mTextView.setVisibility(VISIBLE);
                    mListener.onTouchingLetterChanged(LETTERS[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hides the letter preview but keeps the highlight.
                mTextView.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
