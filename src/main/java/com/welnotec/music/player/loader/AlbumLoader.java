/*
 * Builds album lists from song rows, not from the album table. getAlbums filters songs by part of
 * the album name and groups them by album id, and getAlbumSongs lists one album's songs by track
 * number.
 */
package com.welnotec.music.player.loader;

import android.content.Context;
import android.provider.MediaStore;

import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums of the media store's songs. An album is a Playlist holding the album's id and name.
 */
public class AlbumLoader {

    public static List<Playlist> getAlbums(Context context, String query) {
        // The query is wrapped in percent signs, so "rock" matches any album name containing it,
        // and an empty query matches every named album.
        return SongLoader.group(SongLoader.getSongs(SongLoader.makeSongCursor(context,
                MediaStore.Audio.AudioColumns.ALBUM + " LIKE ?", new String[]{"%" + query + "%"},
                MediaStore.Audio.Albums.DEFAULT_SORT_ORDER)), false);
    }

    public static ArrayList<Song> getAlbumSongs(Context context, int albumId) {
        return SongLoader.getSongs(SongLoader.makeSongCursor(context,
                MediaStore.Audio.AudioColumns.ALBUM_ID + "=?", new String[]{String.valueOf(albumId)},
                MediaStore.Audio.AudioColumns.TRACK));
    }
}
