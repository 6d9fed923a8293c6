/*
 * Reads the song from the arguments and fills one formatted string resource with its title,
 * artist, album, readable duration, path and file size. The result is shown in a plain message
 * dialog with an OK button.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.MusicUtil;

import java.io.File;

/**
 * Shows a song's tags and file.
 */
public class SongDetailDialog extends DialogFragment {

    public static SongDetailDialog create(Song song) {
        SongDetailDialog dialog = new SongDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Song song = getArguments().getParcelable("song");
        // File.length gives 0 for a path that does not exist, so a missing file shows a size of
        // zero instead of failing.
        File file = new File(song.data);
        // The argument order must match the placeholders of the song_details string resource.
        String details = getString(R.string.song_details,
                song.title, song.artistName, song.albumName,
                MusicUtil.getReadableDurationString(song.duration),
                song.data, Formatter.formatFileSize(getActivity(), file.length()));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_details)
                .setMessage(details)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
