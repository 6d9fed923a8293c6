/*
 * Shrinks a view while it is pressed and restores full size on release or cancel.
 */
package com.welnotec.music.player.youtube.listener;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchScaleListener implements View.OnTouchListener {

    /**
     * The default of 0.95 draws the pressed view at 95% size; the second constructor overrides it.
     */
    public float mScale = 0.95f;

    public OnTouchScaleListener() {

    }

    public OnTouchScaleListener(float scale) {
        mScale = scale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                break;
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(mScale);
                view.setScaleY(mScale);
                break;
            default:
                break;

        }
        // Returning false leaves the event to the view's own touch handling, so its clicks still
        // fire.
        return false;
    }
}
