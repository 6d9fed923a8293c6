/*
 * Builds artist lists from song rows. getArtists filters songs by part of the artist name and
 * groups them by artist id, and getArtistSongs lists one artist's songs in the media table's
 * default order.
 */
package com.welnotec.music.player.loader;

import android.content.Context;
import android.provider.MediaStore;

import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists of the media store's songs. An artist is a Playlist holding the artist's id and name.
 */
public class ArtistLoader {

    public static List<Playlist> getArtists(Context context, String query) {
        // Rows arrive in the artists' default order. group keeps the first-seen order and takes
        // each artist's name from its first song.
        return SongLoader.group(SongLoader.getSongs(SongLoader.makeSongCursor(context,
                MediaStore.Audio.AudioColumns.ARTIST + " LIKE ?", new String[]{"%" + query + "%"},
                MediaStore.Audio.Artists.DEFAULT_SORT_ORDER)), true);
    }

    public static ArrayList<Song> getArtistSongs(Context context, int artistId) {
        return SongLoader.getSongs(SongLoader.makeSongCursor(context,
                MediaStore.Audio.AudioColumns.ARTIST_ID + "=?", new String[]{String.valueOf(artistId)},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER));
    }
}
