package com.welnotec.music.player.adapter.song;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

/**
 * The songs of a playlist that builds its own list: a shuffle row, no dragging.
 */
public class CustomPlaylistSongAdapter extends ShuffleButtonSongAdapter {

    public CustomPlaylistSongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes, boolean usePalette, @Nullable CabHolder cabHolder) {
        super(activity, dataSet, itemLayoutRes, usePalette, cabHolder);
    }
}
