package com.welnotec.music.player.youtube.listener;

/**
 * Receives the position of a clicked list item.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(int position);
}
