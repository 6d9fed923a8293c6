/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it instead of
 * crashing; both constructors pass straight through.
 */
package com.welnotec.music.player.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException when the list changes under a layout pass.
 */
public class FixLinearLayoutManager extends LinearLayoutManager {

    public FixLinearLayoutManager(Context context) {
        super(context);
    }

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any other exception from the layout pass still propagates, and after a catch the
            // children stay as the interrupted pass left them.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
