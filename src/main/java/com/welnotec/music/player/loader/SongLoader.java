/*
 * Every query goes through makeSongCursor, which adds the base music filter and fixes the column
 * set. getSongs then turns each row into a Song by column position and closes the cursor. The
 * other loaders in this package reuse these pieces: getSongFromCursor reads columns in
 * BASE_PROJECTION order, and group turns a song list into artist or album entries.
 */
package com.welnotec.music.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads songs from the device's media store (MediaStore.Audio.Media).
 */
public class SongLoader {

    /** Songs shorter than this are dropped by removeSongByDuration. */
    public static final long MIN_DURATION_MILLIS = 20000;

    /**
     * Keeps only rows marked as music that have a non-empty title. makeSongCursor always ANDs any
     * extra filter onto it.
     */
    protected static final String BASE_SELECTION = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1"
            + " AND " + MediaStore.Audio.AudioColumns.TITLE + " != ''";

    /**
     * getSongFromCursor reads positions 0 to 7 by index, so reordering or inserting columns here
     * breaks those reads. PlaylistSongLoader swaps only position 0.
     */
    protected static final String[] BASE_PROJECTION = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.ARTIST,
    };

    public static ArrayList<Song> getAllSongs(Context context) {
        return getSongs(makeSongCursor(context, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER));
    }

    public static ArrayList<Song> getSongs(Context context, String query) {
        return getSongs(makeSongCursor(context, MediaStore.Audio.AudioColumns.TITLE + " LIKE ?",
                new String[]{"%" + query + "%"}, MediaStore.Audio.Media.DEFAULT_SORT_ORDER));
    }

    public static Song getSong(Context context, int id) {
        ArrayList<Song> songs = getSongs(makeSongCursor(context, MediaStore.Audio.AudioColumns._ID + "=?",
                new String[]{String.valueOf(id)}, null));
        // An id with no matching music row gives null.
        return songs.isEmpty() ? null : songs.get(0);
    }

    public static void removeSongByDuration(ArrayList<Song> songs) {
        Iterator<Song> iterator = songs.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException. The test is
        // strict: 19999 ms is dropped and exactly 20000 ms is kept.
        while (iterator.hasNext()) {
            if (iterator.next().duration < MIN_DURATION_MILLIS) {
                iterator.remove();
            }
        }
    }

    /**
     * Reads every row of the cursor as a song, and closes it.
     */
    public static ArrayList<Song> getSongs(@Nullable Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<>();
        // A null cursor, as after a denied permission, gives an empty list. Rows are read from the
        // cursor's current position onward.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(getSongFromCursor(cursor));
            }
            cursor.close();
        }
        return songs;
    }

    public static Song getSongFromCursor(Cursor cursor) {
        return new Song(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3),
                cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7));
    }

    @Nullable
    public static Cursor makeSongCursor(Context context, @Nullable String selection, String[] selectionValues, String sortOrder) {
        // An album filter becomes the base filter AND album LIKE ?, while a null selection keeps
        // only the base filter.
        selection = selection == null ? BASE_SELECTION : BASE_SELECTION + " AND " + selection;
        try {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    BASE_PROJECTION, selection, selectionValues, sortOrder);
        } catch (SecurityException e) {
            // getSongs treats this null as an empty result.
            return null;
        }
    }

    /**
     * Groups songs by artist or album. The project has no artist or album model: a group is a
     * Playlist holding the artist's or album's id and name, in first-seen order.
     */
    static List<Playlist> group(List<Song> songs, boolean byArtist) {
        List<Playlist> groups = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (Song song : songs) {
            int id = byArtist ? song.artistId : song.albumId;
            // Songs with album ids 5, 7, 5 give two groups, 5 then 7, each named from its first
            // song.
            if (!ids.contains(id)) {
                ids.add(id);
                groups.add(new Playlist(id, byArtist ? song.artistName : song.albumName));
            }
        }
        return groups;
    }
}
