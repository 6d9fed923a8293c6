package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.util.PlaylistsUtil;

/**
 * Renames a media store playlist.
 */
public class RenamePlaylistDialog extends DialogFragment {

    public static RenamePlaylistDialog create(int playlistId) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        args.putInt("playlist_id", playlistId);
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
                .setTitle(R.string.rename_playlist_title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.rename_action, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        PlaylistsUtil.renamePlaylist(getActivity(), getArguments().getInt("playlist_id"), name);
                    }
                })
                .create();
    }
}
