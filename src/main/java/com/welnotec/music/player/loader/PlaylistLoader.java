/*
 * Queries the media store playlist table for id, name and date added, and reads the rows by that
 * column order into Playlist objects. getAllPlaylists takes every row, and getPlaylist takes the
 * first exact name match or returns null.
 */
package com.welnotec.music.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welnotec.music.player.model.Playlist;

import java.util.ArrayList;

/**
 * The playlists stored in the device's media store.
 */
public class PlaylistLoader {

    public static ArrayList<Playlist> getAllPlaylists(Context context) {
        return getPlaylists(context, null, null);
    }

    public static Playlist getPlaylist(Context context, String name) {
        ArrayList<Playlist> playlists = getPlaylists(context, MediaStore.Audio.PlaylistsColumns.NAME + "=?", new String[]{name});
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    private static ArrayList<Playlist> getPlaylists(Context context, String selection, String[] values) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.PlaylistsColumns.NAME, MediaStore.Audio.PlaylistsColumns.DATE_ADDED},
                    selection, values, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        } catch (SecurityException e) {
            // Without storage permission the query throws. An empty list is returned instead, so
            // callers see no playlists rather than a crash.
            return playlists;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist(cursor.getInt(0), cursor.getString(1));
                // The column holds seconds, so a stored 90 becomes 90000 milliseconds. Reading it
                // as a long keeps the product from overflowing an int.
                playlist.addedMillis = cursor.getLong(2) * 1000;
                playlists.add(playlist);
            }
            cursor.close();
        }
        return playlists;
    }
}
