/*
 * Drives the music service through MusicPlayerRemote's static helpers under Robolectric. Songs are
 * inserted into a content provider registered for the "media" authority, loaded back, and given
 * media info so the shadow media player can play them. The test binds the remote to a service
 * built by a ServiceController, edits the queue, and advances the main looper's clock past each
 * song's end to check what plays next. It ends by posting the event that stops local music.
 * MusicPlayerRemote.musicService is static and shared across tests, so tearDown unbinds and clears
 * it before destroying the service.
 */
package com.welnotec.music.player.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.mediastore.MediaStoreProvider;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.service.MusicService;
import com.welnotec.music.player.youtube.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs with a plain Application, so the service and provider are the only app parts started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerRemoteTest {

    private ServiceController<MusicService> controller;

    @After
    public void tearDown() {
        MusicPlayerRemote.unbindFromService(RuntimeEnvironment.getApplication());
        // The field is static and outlives the test, so it is cleared here; otherwise a destroyed
        // service could reach the next test.
        MusicPlayerRemote.musicService = null;
        if (controller != null) controller.destroy();
    }

    @Test
    public void playsQueueInOrderWithPlayNextAndRemove() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String title : new String[]{"Charlie", "Alpha", "Delta", "Bravo"}) {
            MediaStoreProvider.insertSong(app, title, "Artist", "Album", 60000);
        }
        ArrayList<Song> songs = SongLoader.getAllSongs(app);
        for (Song song : songs) {
            // MediaInfo(60000, 0) gives each file a 60 000 ms duration and no preparation delay,
            // so playback starts at once and each song ends after one simulated minute.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The songs were inserted as Charlie, Alpha, Delta, Bravo but are expected back in title
        // order; the indices used below rely on this order.
        assertEquals("[Alpha, Bravo, Charlie, Delta]", titles(songs));

        controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        // Makes bindService hand back this service's binder rather than start another service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        MusicPlayerRemote.bindToService(app, null);
        // The connection callback is posted to the main looper; without idling, musicService would
        // still be null at the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, MusicPlayerRemote.musicService);

        MusicPlayerRemote.openQueue(songs, 0, true);
        assertEquals("Alpha", service.getCurrentSong().title);
        assertTrue(service.isPlaying());
        MusicPlayerRemote.playNext(songs.get(3));
        MusicPlayerRemote.removeFromQueue(songs.get(1));
        // Worked trace: the queue starts as [Alpha, Bravo, Charlie, Delta] at position 0.
        // playNext(Delta) inserts after the current song, giving [Alpha, Delta, Bravo, Charlie,
        // Delta], and removing Bravo leaves [Alpha, Delta, Charlie, Delta].
        assertEquals("[Alpha, Delta, Charlie, Delta]", titles(service.getPlayingQueue()));

        // 61 s passes the 60 s duration, so Alpha completes and the next queue entry, Delta,
        // starts playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Delta", service.getCurrentSong().title);
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Charlie", service.getCurrentSong().title);

        // A YouTube video starting stops the local music.
        EventBus.getDefault().post(new MsgBean("quitMusic", null));
        assertFalse(service.isPlaying());
    }

    private static String titles(ArrayList<Song> songs) {
        ArrayList<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles.toString();
    }
}
