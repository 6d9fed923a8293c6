/*
 * Wraps MediaStore's playlist tables in static calls that each take a Context and go through its
 * ContentResolver. Playlists are addressed by integer id. Members live under the per-playlist
 * Members URI on the external volume, where they are matched by audio id and ordered by play
 * order. No state is kept between calls, so every method reads or writes the store afresh.
 */
package com.welnotec.music.player.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import java.util.List;

/**
 * Creates, fills, reorders, renames and deletes the playlists of the device's media store.
 */
public class PlaylistsUtil {

    /**
     * Returns the new playlist's id, the existing one's if the name is taken, or -1.
     */
    public static int createPlaylist(Context context, String name) {
        // A name that already exists is not created again; its id is returned instead, so the
        // result means "the playlist with this name".
        Playlist existing = PlaylistLoader.getPlaylist(context, name);
        if (existing != null) {
            return existing.id;
        }
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
        // A SecurityException from the insert ends in -1, as a null URI does, so callers must
        // check for -1 before using the id.
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return (int) ContentUris.parseId(uri);
            }
        } catch (SecurityException ignored) {
        }
        return -1;
    }

    /**
     * Appends the songs to the playlist; returns how many were added.
     */
    public static int addToPlaylist(Context context, List<Song> songs, int playlistId) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        ContentResolver resolver = context.getContentResolver();
        int base = 0;
        // The current member count becomes the first new play order, so appended songs come after
        // the existing ones; a null cursor counts as an empty playlist.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        if (cursor != null) {
            base = cursor.getCount();
            cursor.close();
        }
        ContentValues[] values = new ContentValues[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            values[i] = new ContentValues(2);
            // For example, with 3 existing members and 2 songs, the new rows get play orders 3 and
            // 4.
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(i).id);
        }
        return resolver.bulkInsert(uri, values);
    }

    public static boolean removeFromPlaylist(Context context, Song song, int playlistId) {
        try {
            // The selection matches every row with this audio id, so a song listed twice loses
            // both entries; true means at least one row was deleted.
            return context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(song.id)}) > 0;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean doesPlaylistContain(Context context, int playlistId, int songId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(songId)}, null);
        if (cursor == null) {
            return false;
        }
        boolean contains = cursor.getCount() > 0;
        cursor.close();
        return contains;
    }

    /**
     * Moves the member at play position from to position to.
     */
    public static boolean moveItem(Context context, int playlistId, int from, int to) {
        // from and to are positions in the playlist's play order, not song ids; the platform call
        // does the shifting and its result is passed straight through.
        return MediaStore.Audio.Playlists.Members.moveItem(context.getContentResolver(), playlistId, from, to);
    }

    public static void renamePlaylist(Context context, int id, String newName) {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, newName);
        // The row is updated by id alone, with no lookup by name, so after a rename two playlists
        // can share a name.
        context.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id), values, null, null);
    }

    public static void deletePlaylist(Context context, Playlist playlist) {
        context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist.id), null, null);
    }
}
