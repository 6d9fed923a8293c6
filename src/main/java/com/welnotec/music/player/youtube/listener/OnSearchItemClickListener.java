package com.welnotec.music.player.youtube.listener;

/**
 * Callbacks for a search keyword, either chosen or removed from history.
 */
public interface OnSearchItemClickListener {

    void onItemClick(String keyWord);

    void onDeleteHistory(String keyWord);
}
