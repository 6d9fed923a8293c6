/*
 * Reuses the name-entry dialog of CreatePlaylistDialog with a rename title and button, and keeps
 * only the playlist id in its arguments.
 */
package com.welnotec.music.player.dialogs;

import android.os.Bundle;

import com.welnotec.music.player.R;
import com.welnotec.music.player.util.PlaylistsUtil;

/**
 * Renames a media store playlist.
 */
public class RenamePlaylistDialog extends CreatePlaylistDialog {

    public static RenamePlaylistDialog create(int playlistId) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        args.putInt("playlist_id", playlistId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getTitleRes() {
        return R.string.rename_playlist_title;
    }

    @Override
    protected int getActionRes() {
        return R.string.rename_action;
    }

    @Override
    protected void onName(String name) {
        // Replaces the parent's create step entirely, so no existing-name check or song adding
        // happens. The typed name goes straight to renamePlaylist.
        PlaylistsUtil.renamePlaylist(getActivity(), getArguments().getInt("playlist_id"), name);
    }
}
