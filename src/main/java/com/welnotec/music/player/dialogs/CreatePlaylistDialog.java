/*
 * Builds a text-entry dialog and passes a trimmed, non-empty name to onName. getTitleRes,
 * getActionRes and onName are the hooks a subclass overrides to reuse the same dialog for other
 * name actions, as RenamePlaylistDialog does. The default onName creates the playlist and adds any
 * songs stored in the arguments.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.PlaylistsUtil;

import java.util.ArrayList;

/**
 * Asks for a name and creates a local playlist, holding the given songs if any.
 */
public class CreatePlaylistDialog extends DialogFragment {

    public static CreatePlaylistDialog create() {
        // A null list is stored, so onName finds no songs and creates an empty playlist.
        return create(null);
    }

    public static CreatePlaylistDialog create(ArrayList<Song> songs) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setId(R.id.input);
        input.setHint(R.string.playlist_name_empty);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitleRes())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(getActionRes(), (dialog, which) -> {
                    // Input that is empty after trimming, such as three spaces, closes the dialog
                    // without calling onName.
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        onName(name);
                    }
                })
                .create();
    }

    protected int getTitleRes() {
        return R.string.new_playlist_title;
    }

    protected int getActionRes() {
        return R.string.create_action;
    }

    protected void onName(String name) {
        // An exact name match in the media store stops here with a toast, so no second playlist of
        // that name is made.
        if (PlaylistLoader.getPlaylist(getActivity(), name) != null) {
            Toast.makeText(getActivity(), getString(R.string.playlist_exists, name), Toast.LENGTH_SHORT).show();
            return;
        }
        int id = PlaylistsUtil.createPlaylist(getActivity(), name);
        ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");
        // An id of -1 is treated as a failed create. Songs are added only when creation succeeded
        // and a list was given.
        if (id == -1) {
            Toast.makeText(getActivity(), R.string.could_not_create_playlist, Toast.LENGTH_SHORT).show();
        } else if (songs != null) {
            PlaylistsUtil.addToPlaylist(getActivity(), songs, id);
        }
    }
}
