/*
 * Scroller that gives every scroll the same length, mDuration milliseconds (250 by default),
 * whatever duration a caller passes. Without an interpolator it eases out on a quintic curve.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    public int mDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context, sInterpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the fixed duration used for every scroll
     */
    public void setDuration(int duration) {
        // Takes effect only for scrolls started after this call.
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1: t=0 gives 0, t=1 gives 1, and t=0.5 already gives 0.96875, so
            // most of the distance is covered early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

}
