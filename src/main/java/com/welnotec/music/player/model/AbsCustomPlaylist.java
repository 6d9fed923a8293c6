package com.welnotec.music.player.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * A playlist that builds its own song list instead of reading media store playlist members.
 */
public abstract class AbsCustomPlaylist extends Playlist {

    public AbsCustomPlaylist(int id, String name) {
        super(id, name);
    }

    public abstract ArrayList<Song> getSongs(Context context);
}
