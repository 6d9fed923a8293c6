/*
 * Shows a pick list whose first row starts a new playlist and whose other rows are the media store
 * playlists. The tap hands the songs from the fragment arguments to either CreatePlaylistDialog or
 * PlaylistsUtil. The songs travel in the arguments bundle, so they survive the fragment being
 * recreated.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.PlaylistsUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adds songs to a chosen playlist, or to a new one.
 */
public class AddToPlaylistDialog extends DialogFragment {

    public static AddToPlaylistDialog create(Song song) {
        // Wrapped in a new ArrayList because the bundle stores only ArrayList values.
        return create(new ArrayList<>(Collections.singletonList(song)));
    }

    public static AddToPlaylistDialog create(ArrayList<Song> songs) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Playlist> playlists = PlaylistLoader.getAllPlaylists(getActivity());
        // One slot more than the playlists, for the new-playlist row at index 0.
        CharSequence[] names = new CharSequence[playlists.size() + 1];
        names[0] = getString(R.string.action_new_playlist);
        for (int i = 0; i < playlists.size(); i++) {
            names[i + 1] = playlists.get(i).name;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_playlist_title)
                .setItems(names, (dialog, which) -> {
                    ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");
                    if (which == 0) {
                        CreatePlaylistDialog.create(songs).show(getFragmentManager(), "ADD_TO_PLAYLIST");
                    } else {
                        // Rows are shifted by one. With playlists A and B the names are new, A, B,
                        // so tapping row 2 adds to playlists.get(1), which is B.
                        PlaylistsUtil.addToPlaylist(getActivity(), songs, playlists.get(which - 1).id);
                    }
                })
                .create();
    }
}
