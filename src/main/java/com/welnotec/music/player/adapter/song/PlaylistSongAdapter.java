/*
 * Adds dragging to the shuffle-row song list. The drag library asks onCheckCanStartDrag whether a
 * touch starts a drag, limits moves with onGetItemDraggableRange and onCheckCanDrop, and reports
 * the result through onMoveItem. The shuffle row at position 0 cannot move, cannot be dropped on
 * and has its handle hidden. The adapter never reorders dataSet itself; the OnMoveItemListener
 * gets adapter positions and must change the data.
 */
package com.welnotec.music.player.adapter.song;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemState;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

/**
 * The songs of a stored playlist, reordered by dragging their handles; the drag manager finds
 * this adapter through the library's DraggableItemAdapter.
 */
public class PlaylistSongAdapter extends ShuffleButtonSongAdapter implements DraggableItemAdapter<SongAdapter.ViewHolder> {

    public interface OnMoveItemListener {
        void onMoveItem(int fromPosition, int toPosition);
    }

    private final OnMoveItemListener onMoveItemListener;

    public PlaylistSongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes, boolean usePalette, @Nullable CabHolder cabHolder, OnMoveItemListener onMoveItemListener) {
        super(activity, dataSet, itemLayoutRes, usePalette, cabHolder);
        this.onMoveItemListener = onMoveItemListener;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Gives -2 to the shuffle row and the song id to every other row, so song ids must be
        // unique within the list for rows to keep apart while moving.
        return position == 0 ? -2 : dataSet.get(position - 1).id;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new DraggableViewHolder(view);
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull SongAdapter.ViewHolder holder, int position, int x, int y) {
        View handle = holder.dragView;
        // Row 0, or a row whose layout has no visible handle, cannot start a drag. Otherwise the
        // touch must fall inside the handle: a handle spanning 600 to 680 px accepts x = 620 but
        // not x = 680.
        if (position == 0 || handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // x and y are relative to the row, which the handle sits in.
        return x >= handle.getLeft() && x < handle.getRight() && y >= handle.getTop() && y < handle.getBottom();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull SongAdapter.ViewHolder holder, int position) {
        // Covers row 1 to the last row, so with 5 songs (6 items) the range is 1 to 5.
        return new ItemDraggableRange(1, getItemCount() - 1);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Positions count the shuffle row, so a move from 3 to 1 concerns the songs at data
        // indices 2 and 0; a move to the same position is not reported.
        if (onMoveItemListener != null && fromPosition != toPosition) {
            onMoveItemListener.onMoveItem(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Keeps every song below the shuffle row.
        return dropPosition > 0;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.dragView != null) {
            // Hidden on the shuffle row, where onCheckCanStartDrag also refuses drags, and shown
            // on every song row.
            holder.dragView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public class DraggableViewHolder extends SongAdapter.ViewHolder implements DraggableItemViewHolder {
        /**
         * Holds the flags the drag library sets on this row while it is dragged.
         */
        private final DraggableItemState dragState = new DraggableItemState();

        public DraggableViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void setDragStateFlags(int flags) {
            dragState.setFlags(flags);
        }

        @Override
        public int getDragStateFlags() {
            return dragState.getFlags();
        }

        @NonNull
        @Override
        public DraggableItemState getDragState() {
            return dragState;
        }
    }
}
