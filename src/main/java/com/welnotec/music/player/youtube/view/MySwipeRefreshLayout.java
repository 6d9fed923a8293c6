/*
 * Swipe-to-refresh container with fixed spinner colors: both constructors call init(), which sets
 * one arrow color and the progress circle's background color, each parsed from a hex string.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context, null);
        init();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeColors(Color.parseColor("#FEDF00"));
        setProgressBackgroundColorSchemeColor(Color.parseColor("#2D1B4A"));
    }

}
