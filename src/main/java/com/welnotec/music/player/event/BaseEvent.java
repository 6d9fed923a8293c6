package com.welnotec.music.player.event;

/**
 * Holder of the events posted on EventBus.
 */
public class BaseEvent {

    public enum CommonEvent {
        UPDATE_PLAYLIST_COUNT,
        UPDATE_SONG_FAVORITE,
        UPDATE_CURRENT_PLAY_POS,
        UPDATE_MUSIC_PLAY_MODE,
        UPDATE_YOUTUBE_PLAY_MODE,
        HAS_STORAGE_PERMISSION,
        LACK_STORAGE_PERMISSION
    }
}
