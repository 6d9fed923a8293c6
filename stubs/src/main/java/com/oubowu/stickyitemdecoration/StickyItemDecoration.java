// Stand-in for com.oubowu.stickyitemdecoration.StickyItemDecoration (sticky-header library):
// watches a RecyclerView as it draws and keeps its StickyHeadContainer showing the header of the
// section at the top, pushed up by the next header as that one arrives.
package com.oubowu.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mContainer;
    private final int mStickyViewType;

    public StickyItemDecoration(StickyHeadContainer container, int stickyViewType) {
        mContainer = container;
        mStickyViewType = stickyViewType;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int firstPos = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && child.getBottom() > 0
                    && (firstPos == RecyclerView.NO_POSITION || pos < firstPos)) {
                firstPos = pos;
            }
        }
        int headPos = firstPos;
        while (adapter != null && headPos >= 0 && adapter.getItemViewType(headPos) != mStickyViewType) {
            headPos--;
        }
        if (adapter == null || headPos < 0) {
            mContainer.setVisibility(View.INVISIBLE);
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        mContainer.onDataChange(headPos);

        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos > headPos && adapter.getItemViewType(pos) == mStickyViewType) {
                offset = Math.min(offset, child.getTop() - mContainer.getHeight());
            }
        }
        mContainer.scrollChild(offset);
    }
}
