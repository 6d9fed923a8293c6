/*
 * Stores one song in the arguments and asks for confirmation using its title. The delete button
 * removes the song from the play queue, the storage and the media store, then reports one deleted
 * song.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.MusicUtil;

import java.io.File;

/**
 * Confirms, then deletes a song's file from the device and its entry from the media store.
 */
public class DeleteSongsDialog extends DialogFragment {

    public static DeleteSongsDialog create(Song song) {
        DeleteSongsDialog dialog = new DeleteSongsDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Song song = getArguments().getParcelable("song");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_song_title)
                .setMessage(getString(R.string.delete_song_x, song.title))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.delete_action, (dialog, which) -> {
                    // Read at click time, so the toast and the content resolver use the activity
                    // the fragment is attached to at that moment.
                    Context context = getActivity();
                    // Taken out of the queue before its file goes. This call does nothing when the
                    // service is not bound.
                    MusicPlayerRemote.removeFromQueue(song);
                    new File(song.data).delete();
                    // Deletes the media store row by the song's id, so the song loaders stop
                    // listing it.
                    context.getContentResolver().delete(MusicUtil.getSongFileUri(song.id), null, null);
                    Toast.makeText(context, getString(R.string.deleted_x_songs, 1), Toast.LENGTH_SHORT).show();
                })
                .create();
    }
}
