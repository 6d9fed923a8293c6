/*
 * Creates a playlist through the add-to-playlist and create-playlist dialogs, then adds, moves and
 * removes songs with PlaylistsUtil. The stored order is read back each time through
 * PlaylistSongLoader. The songs are four entries inserted into a content provider registered for
 * the "media" authority. The dialogs run on a plain FragmentActivity, and the main looper is idled
 * by hand so each dialog is on screen before it is used. The test ends by checking that a second
 * playlist with an existing name is not created.
 */
package com.welnotec.music.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welnotec.music.player.R;
import com.welnotec.music.player.dialogs.AddToPlaylistDialog;
import com.welnotec.music.player.dialogs.CreatePlaylistDialog;
import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.loader.PlaylistSongLoader;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.mediastore.MediaStoreProvider;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistsUtilTest {

    @Test
    public void songsAddedMovedAndRemovedShowInPlayOrder() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String title : new String[]{"Alpha", "Bravo", "Charlie", "Delta"}) {
            MediaStoreProvider.insertSong(activity, title, "Artist", "Album", 60000);
        }
        ArrayList<Song> songs = SongLoader.getAllSongs(activity);

        // Alpha goes into a new playlist through the dialogs: "New playlist…", then a name.
        AlertDialog add = show(activity, AddToPlaylistDialog.create(songs.get(0)));
        // Item 0 of the add dialog is the "New playlist…" entry, which opens the create dialog.
        shadowOf(add).clickOnItem(0);
        // No new dialog is passed, so the call only idles and returns the create dialog that item
        // 0 opened.
        AlertDialog create = show(activity, null);
        ((EditText) create.findViewById(R.id.input)).setText("Road trip");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The playlist is looked up by name to get the id used by the direct PlaylistsUtil calls.
        Playlist playlist = PlaylistLoader.getPlaylist(activity, "Road trip");

        // Bravo is added to it by choosing it in the list.
        show(activity, AddToPlaylistDialog.create(songs.get(1)));
        // Item 1 is the playlist just created, listed after the "New playlist…" entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // subList(2, 4) excludes its end, so it adds Charlie and Delta.
        PlaylistsUtil.addToPlaylist(activity, songs.subList(2, 4), playlist.id);
        assertEquals("[Alpha, Bravo, Charlie, Delta]", titles(activity, playlist.id));

        // Moving index 3 to 0 takes Delta out and inserts it first.
        assertTrue(PlaylistsUtil.moveItem(activity, playlist.id, 3, 0));
        assertEquals("[Delta, Alpha, Bravo, Charlie]", titles(activity, playlist.id));
        // Index 4 is past the last of four entries, so the move fails and the order stays
        // unchanged.
        assertFalse(PlaylistsUtil.moveItem(activity, playlist.id, 4, 0));

        assertTrue(PlaylistsUtil.removeFromPlaylist(activity, songs.get(0), playlist.id));
        // Removing Alpha a second time finds nothing and returns false.
        assertFalse(PlaylistsUtil.removeFromPlaylist(activity, songs.get(0), playlist.id));
        // From [Delta, Bravo, Charlie], moving index 0 to 2 puts Delta last.
        assertTrue(PlaylistsUtil.moveItem(activity, playlist.id, 0, 2));
        assertEquals("[Bravo, Charlie, Delta]", titles(activity, playlist.id));

        // A second playlist with the same name is refused.
        show(activity, CreatePlaylistDialog.create());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.input)).setText("Road trip");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's positive-button handling run before the playlists are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlaylistLoader.getAllPlaylists(activity).size());
    }

    /** Shows the dialog (if any) and returns the dialog on screen. */
    private static AlertDialog show(FragmentActivity activity, DialogFragment dialog) {
        if (dialog != null) {
            dialog.show(activity.getSupportFragmentManager(), null);
        }
        // Idling runs the pending fragment transaction, so the dialog exists before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String titles(FragmentActivity activity, int playlistId) {
        List<String> titles = new ArrayList<>();
        for (Song song : PlaylistSongLoader.getPlaylistSongList(activity, playlistId)) titles.add(song.title);
        return titles.toString();
    }
}
