/*
 * A RecyclerView whose attribute constructor applies the library's recyclerViewStyle by default,
 * plus a helper that installs a linear layout manager for use inside another scrolling parent.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.attr.recyclerViewStyle);
    }

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns off its own nested scrolling and auto-measures the content so an outer scrolling view
     * moves the list.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager){
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(linearLayoutManager);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
    }
}
