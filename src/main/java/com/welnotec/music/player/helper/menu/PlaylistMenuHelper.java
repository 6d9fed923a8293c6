/*
 * Returns a playlist's songs. Custom playlists build their own list through getSongs, while any
 * other Playlist is read from the media store by its id through PlaylistSongLoader.
 */
package com.welnotec.music.player.helper.menu;

import android.content.Context;

import com.welnotec.music.player.loader.PlaylistSongLoader;
import com.welnotec.music.player.model.AbsCustomPlaylist;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

public class PlaylistMenuHelper {

    public static ArrayList<Song> getPlaylistSongs(Context context, Playlist playlist) {
        return playlist instanceof AbsCustomPlaylist
                ? ((AbsCustomPlaylist) playlist).getSongs(context)
                : PlaylistSongLoader.getPlaylistSongList(context, playlist.id);
    }
}
