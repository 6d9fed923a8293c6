/*
 * Takes one or more playlists through the arguments bundle and shows a confirmation that names the
 * single playlist or gives the count. Each playlist is deleted through PlaylistsUtil only when the
 * delete button is pressed; cancel does nothing.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.util.PlaylistsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Confirms, then deletes playlists.
 */
public class DeletePlaylistDialog extends DialogFragment {

    public static DeletePlaylistDialog create(Playlist playlist) {
        return create(Collections.singletonList(playlist));
    }

    public static DeletePlaylistDialog create(List<Playlist> playlists) {
        DeletePlaylistDialog dialog = new DeletePlaylistDialog();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle needs one, and the list passed in, such as a
        // singleton list, may be another List type.
        args.putParcelableArrayList("playlists", new ArrayList<>(playlists));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Playlist> playlists = getArguments().getParcelableArrayList("playlists");
        // One playlist gives its name in the message; any other count, for example 3, gives the
        // number instead.
        String message = playlists.size() == 1
                ? getString(R.string.delete_playlist_x, playlists.get(0).name)
                : getString(R.string.delete_x_playlists, playlists.size());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_playlist_title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.delete_action, (dialog, which) -> {
                    // Deletes run one by one, in list order, when the button is tapped.
                    for (Playlist playlist : playlists) {
                        PlaylistsUtil.deletePlaylist(getActivity(), playlist);
                    }
                })
                .create();
    }
}
