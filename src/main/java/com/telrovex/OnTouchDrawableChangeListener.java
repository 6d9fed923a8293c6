/*
 * Swaps a view's background as it is pressed and released, and never consumes the touch.
 */
package com.telrovex;

import android.view.MotionEvent;
import android.view.View;

import promote.core.R;

public class OnTouchDrawableChangeListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int res = -1;
        // Move and other actions keep res at -1 and leave the background unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                res = R.drawable.dialog_btn_start2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                res = R.drawable.dialog_btn_start1;
                break;
        }
        if (res == -1) return false;
        v.setBackgroundResource(res);
        // never consume the event so the click listener still fires
        return false;
    }
}
