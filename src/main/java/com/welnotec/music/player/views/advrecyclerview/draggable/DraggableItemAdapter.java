package com.welnotec.music.player.views.advrecyclerview.draggable;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

public interface DraggableItemAdapter<T extends RecyclerView.ViewHolder> {

  void onMoveItem(int fromPosition, int toPosition);

  /**
   * Called when a drag item starts to dragging.
   *
   * @param position The position of the item that starts to drag
   */
  void onItemDragStarted(int position);

  boolean onCheckCanStartDrag(T holder, int position, int x, int y);

  ItemDraggableRange onGetItemDraggableRange(T holder, int position);


  boolean onCheckCanDrop(int draggingPosition, int dropPosition);


  void onItemDragFinished(int fromPosition, int toPosition, boolean result);
}
