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
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    new String[]{
                            MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.AudioColumns.TITLE,
                            MediaStore.Audio.AudioColumns.DURATION,
                            MediaStore.Audio.AudioColumns.DATA,
                            MediaStore.Audio.AudioColumns.ALBUM_ID,
                            MediaStore.Audio.AudioColumns.ALBUM,
                            MediaStore.Audio.AudioColumns.ARTIST_ID,
                            MediaStore.Audio.AudioColumns.ARTIST,
                    }, SongLoader.BASE_SELECTION, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
        } catch (SecurityException e) {
            cursor = null;
        }
        return SongLoader.getSongs(cursor);
    }
}
