/*
 * Drives YoutubeService through Robolectric with a queue of videos whose thumbnails come from the
 * test server. It checks playback order, the options sheet's play-next and favourite actions, and
 * the notification colour. Each test hands its queue over with play, which fills VideoDataHolder,
 * starts the service with VIDEO_POS and lets the service's posted work run. service idles the main
 * looper before every read. The server starts before each test and stops after it, and any service
 * that was built is destroyed first.
 */
package com.welnotec.music.player.youtube.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;


import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.welnotec.music.player.R;
import com.welnotec.music.player.util.PreferenceUtil;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeServiceTest {

    private YoutubeServerStandIn mServer;
    /**
     * Stays null until play builds the service, which tearDown checks before destroying it.
     */
    private ServiceController<YoutubeService> mController;

    @Before
    public void setUp() throws Exception {
        mServer = YoutubeServerStandIn.start();
        YoutubeServerSetting.pointAt(mServer);
    }

    @After
    public void tearDown() {
        if (mController != null) mController.destroy();
        mServer.stop();
    }

    private VideoBean video(String id) {
        // A video whose thumbnail lives under /thumb on the test server, with a view count of 1.
        return new VideoBean(id, "Title " + id, "", mServer.getBaseUrl() + "/thumb/" + id + ".png", "Channel", "03:00", 1);
    }

    private YoutubeService service() {
        // Lets queued main-thread work finish, so the service is read in a settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return mController.get();
    }

    /** The queue handed over through VideoDataHolder plays from VIDEO_POS; next, previous, and the end of a video moves on. */
    private List<VideoBean> play(int pos, String... ids) {
        List<VideoBean> queue = new ArrayList<>();
        for (String id : ids) queue.add(video(id));
        VideoDataHolder.setVideoList(queue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeService.class).putExtra("VIDEO_POS", pos);
        mController = Robolectric.buildService(YoutubeService.class, intent).create();
        // The sliding screens show the floating player; a hidden player never plays.
        assertTrue(mController.get().appearPlayer());
        // startCommand with flags 0 and start id 1 delivers the intent, and 100 ms of idle lets
        // playback begin.
        mController.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return queue;
    }

    private String queueIds() {
        StringBuilder ids = new StringBuilder();
        // Concatenates the ids in queue order, so a, c, b reads acb.
        for (VideoBean video : service().getVideoList()) ids.append(video.id);
        return ids.toString();
    }

    @Test
    public void queuePlaysMovesAndGoesOnWhenAVideoEnds() {
        // Starting at position 1 of a, b, c makes b the current video.
        play(1, "a", "b", "c");

        assertEquals("b", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());
        // The holder is empty once the service has taken the list.
        assertTrue(VideoDataHolder.getVideoList().isEmpty());

        service().playNextVideo(false);
        assertEquals("c", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());

        service().playPreviousVideo();
        assertEquals("b", service().getCurrentVideoBean().id);

        // Near the end: the player's ticks reach the end and the next video starts a second later.
        service().seekTo(YoutubePlayerView.DURATION_MS - 1000);
        // After seeking to 1000 ms before DURATION_MS, 3 s of idle covers the last second of play
        // plus the one-second wait, so c is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("c", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());

        // The list loops: next after the last is the first.
        service().playNextVideo(false);
        assertEquals("a", service().getCurrentVideoBean().id);
    }

    /** From a list's options sheet: "Play next" moves a video after the playing one, "Favorite" saves it. */
    @Test
    public void optionsSheetQueuesAVideoNextAndFavoritesIt() {
        List<VideoBean> queue = play(0, "a", "b", "c");
        BottomSheetOptions sheet = new BottomSheetOptions(RuntimeEnvironment.getApplication());
        sheet.setVideoBean(queue.get(2));
        // Play next on c, at index 2, moves it right after the playing a, giving a, c, b.
        sheet.mLayoutPlayNext.performClick();
        assertEquals("acb", queueIds());

        sheet = new BottomSheetOptions(RuntimeEnvironment.getApplication());
        sheet.setVideoBean(queue.get(2));
        // A new sheet marks c as a favourite; moving to the next video makes c current, and
        // isFavorite reports it.
        sheet.mLayoutToggleFavoriteVideo.performClick();
        service().playNextVideo(false);
        assertEquals("c", service().getCurrentVideoBean().id);
        assertTrue(service().isFavorite());
    }

    /** With the coloured notification turned off, the notification's background is transparent. */
    @Test
    public void uncolouredNotificationIsTransparent() {
        // A fresh process: the settings holder reads this run's preferences.
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "sInstance", null);
        // commit writes synchronously, so the value is in place before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("colored_notification", false).commit();
        play(0, "a");
        // The notification layout is inflated with RemoteViews.apply so the background of its root
        // view can be read.
        View shown = service().mNotify.notificationLayout.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) shown.findViewById(R.id.root).getBackground()).getColor());
    }
}
