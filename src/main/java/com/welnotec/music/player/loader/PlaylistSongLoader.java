package com.welnotec.music.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

/**
 * The songs of a media store playlist, in play order.
 */
public class PlaylistSongLoader {

    public static ArrayList<Song> getPlaylistSongList(Context context, int playlistId) {
        // The song columns, with the member's audio id in place of the member row's own id.
        String[] projection = SongLoader.BASE_PROJECTION.clone();
        projection[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    projection, SongLoader.BASE_SELECTION, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
        } catch (SecurityException e) {
            cursor = null;
        }
        return SongLoader.getSongs(cursor);
    }
}
