package com.welnotec.music.player.youtube.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeServiceTest {

    private YoutubeServerStandIn mServer;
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
        return new VideoBean(id, "Title " + id, "", mServer.getBaseUrl() + "/thumb/" + id + ".png", "Channel", "03:00", 1);
    }

    private YoutubeService service() {
        shadowOf(Looper.getMainLooper()).idle();
        return mController.get();
    }

    /** The queue handed over through VideoDataHolder plays from VIDEO_POS; next, previous, and the end of a video moves on. */
    @Test
    public void queuePlaysMovesAndGoesOnWhenAVideoEnds() {
        List<VideoBean> queue = new ArrayList<>();
        for (String id : new String[] {"a", "b", "c"}) queue.add(video(id));
        VideoDataHolder.setVideoList(queue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeService.class).putExtra("VIDEO_POS", 1);
        mController = Robolectric.buildService(YoutubeService.class, intent).create();
        // The sliding screens show the floating player; a hidden player never plays.
        assertTrue(mController.get().appearPlayer());
        mController.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("b", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());
        assertTrue(VideoDataHolder.getVideoList().isEmpty());

        service().playNextVideo(false);
        assertEquals("c", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());

        service().playPreviousVideo();
        assertEquals("b", service().getCurrentVideoBean().id);

        // Near the end: the player's ticks reach the end and the next video starts a second later.
        service().seekTo(YoutubePlayerView.DURATION_MS - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("c", service().getCurrentVideoBean().id);
        assertTrue(service().isPlaying());

        // The list loops: next after the last is the first.
        service().playNextVideo(false);
        assertEquals("a", service().getCurrentVideoBean().id);
    }
}
