/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it instead of
 * crashing.
 */
package com.welnotec.music.player.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager with the same guard as FixLinearLayoutManager.
 */
public class FixGridLayoutManager extends GridLayoutManager {

    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only this exception is caught; its trace is printed and the pass stops where it
            // failed.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
