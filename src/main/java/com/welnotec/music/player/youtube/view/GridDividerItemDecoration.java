package com.welnotec.music.player.youtube.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the items of a grid (or of a list, with one column): each item gets the given
 * left, top, right and bottom offsets in px. Without includeEdge the first row gets no top
 * space. The orientation argument is the list's (vertical everywhere).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mLeft, mTop, mRight, mBottom;
    private final boolean mIncludeEdge;

    public GridDividerItemDecoration(int spanCount, int orientation, int left, int top, int right,
                                     int bottom, boolean includeEdge) {
        mSpanCount = spanCount;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean firstLine;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            firstLine = lookup.getSpanGroupIndex(position, ((GridLayoutManager) lm).getSpanCount()) == 0;
        } else {
            firstLine = position < mSpanCount;
        }
        outRect.set(mLeft, !mIncludeEdge && firstLine ? 0 : mTop, mRight, mBottom);
    }
}
