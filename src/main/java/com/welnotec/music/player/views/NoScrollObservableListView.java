/*
 * List view from the observable scroll view library that measures itself tall enough to hold every
 * row, so it shows all its items at once instead of scrolling within a limited height.
 */
package com.welnotec.music.player.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class NoScrollObservableListView extends ObservableListView {


    public NoScrollObservableListView(Context context) {
        super(context);
    }

    public NoScrollObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size a measure spec can hold, so the list expands to show all its items
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width keeps the parent's spec; only the height constraint is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
