/*
 * Checks that each nextMode call on PlayModeImageView moves to the next of four play modes and
 * sets the matching repeat and shuffle modes on the MusicService that the view reaches through the
 * static MusicPlayerRemote.musicService field. JUnit makes a new test instance for each test, so
 * the field initialiser creates a fresh Robolectric service every time. The test also expects the
 * last chosen mode to carry over: both a new view and a newly created service start from it.
 */
package com.welnotec.music.player.youtube.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayModeImageViewTest {

    /**
     * The service is created but never started or bound. The test calls its getters directly.
     */
    private final ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();

    @After
    public void tearDown() {
        // The static field is cleared before the service is destroyed, so a later test never finds
        // a reference to a destroyed service.
        MusicPlayerRemote.musicService = null;
        controller.destroy();
    }

    @Test
    public void tapsCycleModesAndSetRepeatAndShuffle() {
        MusicService service = controller.get();
        // Nothing saved: the service starts in list loop, as the button shows.
        assertEquals(MusicService.REPEAT_MODE_ALL, service.getRepeatMode());
        // This must be set before the view is initialised and tapped, because the assertions below
        // read the repeat and shuffle modes from this same service.
        MusicPlayerRemote.musicService = service;
        PlayModeImageView view = new PlayModeImageView(RuntimeEnvironment.getApplication());
        view.initMode(PlayModeImageView.ICON_SMALL);
        assertEquals(PlayModeImageView.MODE_LIST_LOOP, view.getCurrentMode());

        // single loop, sequential, random, back to list loop: {mode, repeat, shuffle}
        int[][] expected = {{1, 2, 0}, {2, 0, 0}, {3, 1, 1}, {0, 1, 0}};
        // Each row is {mode, repeat, shuffle}, checked after one tap. For example, the third tap
        // expects mode 3 with repeat 1 and shuffle 1. The fourth tap expects mode 0, with shuffle
        // back to 0 and repeat still 1.
        for (int[] step : expected) {
            view.nextMode();
            assertEquals(step[0], view.getCurrentMode());
            assertEquals(step[1], service.getRepeatMode());
            assertEquals(step[2], service.getShuffleMode());
        }
        // The mode is kept for the next view.
        view.nextMode();
        // The four taps end in list loop, so the extra tap above leaves the mode at single loop. A
        // new view, even one built with the large icon set, is expected to start there too.
        PlayModeImageView next = new PlayModeImageView(RuntimeEnvironment.getApplication());
        next.initMode(PlayModeImageView.ICON_LARGE);
        assertEquals(PlayModeImageView.MODE_SINGLE_LOOP, next.getCurrentMode());
        // A second service created now is expected to start with REPEAT_MODE_THIS, so the choice
        // outlives the first service. It is destroyed here because tearDown destroys only the
        // field's controller.
        ServiceController<MusicService> restarted = Robolectric.buildService(MusicService.class).create();
        assertEquals(MusicService.REPEAT_MODE_THIS, restarted.get().getRepeatMode());
        restarted.destroy();
    }
}
