/*
 * Moves every song down one position behind a shuffle row at position 0. getItemCount adds one and
 * songIndex subtracts one, so the SongAdapter code that maps positions to songs follows the shift.
 * getIdentifier therefore gives null for the shuffle row, which keeps that row out of checking.
 */
package com.welnotec.music.player.adapter.song;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welnotec.music.player.R;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.service.MusicService;

import java.util.ArrayList;
import java.util.Random;

/**
 * Songs after a "shuffle all" row at position 0. An empty list shows no row at all.
 */
public class ShuffleButtonSongAdapter extends SongAdapter {

    public static final int SHUFFLE_BUTTON = 0;
    public static final int SONG = 1;

    public ShuffleButtonSongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes, boolean usePalette, @Nullable CabHolder cabHolder) {
        super(activity, dataSet, itemLayoutRes, usePalette, cabHolder);
    }

    @Override
    public int getItemCount() {
        return dataSet.isEmpty() ? 0 : dataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? SHUFFLE_BUTTON : SONG;
    }

    @Override
    protected int songIndex(int position) {
        // Position 3 maps to song 2; position 0 gives -1, which getIdentifier treats as out of
        // range.
        return position - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position != 0) {
            super.onBindViewHolder(holder, position);
            return;
        }
        holder.title.setText(R.string.action_shuffle_all);
        // Text and menu are hidden here, and SongAdapter's bind makes them visible again on song
        // rows.
        holder.text.setVisibility(View.GONE);
        holder.menu.setVisibility(View.GONE);
        // The shuffle row is never drawn as checked.
        holder.itemView.setActivated(false);
        if (holder.image != null) holder.image.setImageResource(R.drawable.ic_shuffle);
    }

    @Override
    protected void onSongClick(int position) {
        // Only song rows reach the check toggling in SongAdapter; a tap on the shuffle row
        // shuffles even while items are checked.
        if (position != 0) {
            super.onSongClick(position);
        } else if (!dataSet.isEmpty()) {
            MusicPlayerRemote.setShuffleMode(MusicService.SHUFFLE_MODE_SHUFFLE);
            // Starts at a random song, e.g. nextInt(10) picks an index from 0 to 9 for 10 songs.
            // The empty check above keeps nextInt from getting 0, which it rejects.
            MusicPlayerRemote.openQueue(dataSet, new Random().nextInt(dataSet.size()), true);
        }
    }
}
