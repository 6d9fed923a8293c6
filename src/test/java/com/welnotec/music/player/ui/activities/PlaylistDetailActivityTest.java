/*
 * Creates a playlist named "Road trip" from all songs on the prepared device and opens
 * PlaylistDetailActivity on it. It checks the list, the toolbar title and drag-and-drop
 * reordering. The adapter puts a shuffle row at position 0, so song positions are offset by one. A
 * move is checked both in the stored playlist, read back through PlaylistSongLoader, and in the
 * adapter's data set.
 */
package com.welnotec.music.player.ui.activities;

import static com.welnotec.music.player.StartApp.rows;
import static com.welnotec.music.player.StartApp.setUpDevice;
import static com.welnotec.music.player.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welnotec.music.player.StartApp;
import com.welnotec.music.player.adapter.song.PlaylistSongAdapter;
import com.welnotec.music.player.adapter.song.SongAdapter;
import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.loader.PlaylistSongLoader;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.PlaylistsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivityTest {
    /**
     * Destroyed in tearDown before StartApp tears down the device.
     */
    private ActivityController<PlaylistDetailActivity> mController;

    @After
    public void tearDown() {
        if (mController != null) mController.pause().stop().destroy();
        StartApp.tearDownDevice();
    }

    @Test
    public void listsThePlaylistAndSavesDraggedOrder() throws Exception {
        setUpDevice(true);
        Application app = RuntimeEnvironment.getApplication();
        // createPlaylist returns the new playlist's id, which is used both to add songs and to
        // read the stored order back.
        int id = PlaylistsUtil.createPlaylist(app, "Road trip");
        PlaylistsUtil.addToPlaylist(app, SongLoader.getAllSongs(app), id);

        Intent intent = new Intent(app, PlaylistDetailActivity.class)
                .putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, PlaylistLoader.getPlaylist(app, "Road trip"));
        mController = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup();
        PlaylistDetailActivity activity = mController.get();
        // a shuffle row, then the songs in play order
        waitFor(() -> activity.recyclerView.getChildCount() == 4);
        assertTrue(rows(activity.recyclerView).get(1).startsWith("Morning Light"));
        assertEquals("Road trip", activity.toolbar.getTitle().toString());

        // A drag starts at the last song's handle (the row's own coordinates), not beside it.
        PlaylistSongAdapter adapter = (PlaylistSongAdapter) activity.adapter;
        SongAdapter.ViewHolder last = (SongAdapter.ViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(3);
        View handle = last.dragView;
        // The handle's left, right, top and bottom are relative to the row, which matches the
        // coordinates onCheckCanStartDrag takes.
        int x = (handle.getLeft() + handle.getRight()) / 2;
        assertTrue(adapter.onCheckCanStartDrag(last, 3, x, (handle.getTop() + handle.getBottom()) / 2));
        // One pixel right of the handle falls outside it, so no drag may start there.
        assertFalse(adapter.onCheckCanStartDrag(last, 3, handle.getRight() + 1, handle.getTop()));
        // Dragging the last song (adapter position 3) to the top (position 1) is saved.
        adapter.onMoveItem(3, 1);
        // Worked trace: the songs sit at adapter positions 1 to 3 as [Morning Light, Night Drive,
        // River Song]. Moving position 3 to 1 moves song index 2 to index 0, giving [River Song,
        // Morning Light, Night Drive].
        assertEquals("[River Song, Morning Light, Night Drive]", titles(PlaylistSongLoader.getPlaylistSongList(app, id)));
        assertEquals("[River Song, Morning Light, Night Drive]", titles(activity.adapter.getDataSet()));
    }

    private static String titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles.toString();
    }
}
