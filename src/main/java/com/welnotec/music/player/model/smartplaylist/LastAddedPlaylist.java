/*
 * A smart playlist with the fixed id -1 whose songs are queried fresh on each getSongs call,
 * ordered by date_added descending and cut to the first SIZE entries. Its own CREATOR rebuilds the
 * subclass from the fields Playlist writes, so a Parcel round trip gives back a LastAddedPlaylist.
 */
package com.welnotec.music.player.model.smartplaylist;

import android.content.Context;
import android.os.Parcel;

import com.welnotec.music.player.R;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.model.AbsCustomPlaylist;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

/**
 * The songs added to the device most recently, newest first.
 */
public class LastAddedPlaylist extends AbsCustomPlaylist {

    /** How many of the newest songs the playlist holds. */
    public static final int SIZE = 100;

    public LastAddedPlaylist(Context context) {
        super(-1, context.getString(R.string.last_added));
    }

    private LastAddedPlaylist(int id, String name) {
        super(id, name);
    }

    @Override
    public ArrayList<Song> getSongs(Context context) {
        ArrayList<Song> songs = SongLoader.getSongs(SongLoader.makeSongCursor(context, null, null, "date_added DESC"));
        // Example: 250 songs give a new list of the first 100, while 40 songs return the loaded
        // list itself. The copy detaches the result from the subList view of the full list.
        return songs.size() > SIZE ? new ArrayList<>(songs.subList(0, SIZE)) : songs;
    }

    public static final Creator<LastAddedPlaylist> CREATOR = new Creator<LastAddedPlaylist>() {
        @Override
        public LastAddedPlaylist createFromParcel(Parcel in) {
            // Reads id, name and then addedMillis, the order Playlist.writeToParcel uses; the
            // private constructor skips the Context lookup of the name.
            LastAddedPlaylist playlist = new LastAddedPlaylist(in.readInt(), in.readString());
            playlist.addedMillis = in.readLong();
            return playlist;
        }

        @Override
        public LastAddedPlaylist[] newArray(int size) {
            return new LastAddedPlaylist[size];
        }
    };
}
