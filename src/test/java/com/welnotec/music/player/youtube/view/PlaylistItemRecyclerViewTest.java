/*
 * Drives PlaylistItemRecyclerView against a local YoutubeServerStandIn, which YoutubeServerSetting
 * points the HTTP layer at. The tests check the lists the view fills: a playlist with durations
 * and a second page on scroll, a channel's playlists and uploads, a keyword search split into
 * videos, channels and playlists, and a region's new releases. Answers reach the view through
 * runOnUiThread, so each test starts a load and then uses waitFor to spin the paused main looper
 * until the expected data has arrived. setUp and tearDown give every test its own server and host
 * activity.
 */
package com.welnotec.music.player.youtube.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welnotec.music.player.youtube.adapter.MultiStateRecyclerAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The YouTube lists load through PlaylistItemRecyclerView from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistItemRecyclerViewTest {

    private YoutubeServerStandIn mServer;
    private Activity mActivity;
    private PlaylistItemRecyclerView mView;

    /**
     * Order matters here: the server is started and set as the target before the view exists, so
     * every load call in a test goes to it.
     */
    @Before
    public void setUp() throws Exception {
        mServer = YoutubeServerStandIn.start();
        YoutubeServerSetting.pointAt(mServer);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new PlaylistItemRecyclerView(mActivity);
        // Making the view the activity's content attaches it to a window, so it can be scrolled as
        // in the first test.
        mActivity.setContentView(mView);
    }

    @After
    public void tearDown() {
        // Pending calls are cancelled before the server stops, so requests still in flight do not
        // run against a server that is already gone.
        OkHttp.getInstance().cancelAll();
        mServer.stop();
    }

    /** Runs the main looper until done holds; network answers arrive through runOnUiThread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of wall-clock time. Each round sleeps 10 ms to let network threads
        // work, then advances the main looper by 20 ms so that posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The durations flag picks the field to collect: duration strings such as "04:13" when true,
     * video ids when false.
     */
    private static List<String> fields(List<VideoBean> videos, boolean durations) {
        List<String> list = new ArrayList<>();
        for (VideoBean video : videos) {
            list.add(durations ? video.duration : video.id);
        }
        return list;
    }

    private static List<String> ids(List<PlaylistBean> playlists) {
        List<String> list = new ArrayList<>();
        for (PlaylistBean playlist : playlists) {
            list.add(playlist.id);
        }
        return list;
    }

    @Test
    public void playlistLoadsWithDurationsAndPagesOnScroll() throws Exception {
        mView.initVideoPart(mActivity);
        mView.loadPlaylistData(mActivity, "PLrainydaysongs0001");
        // Waiting for at least five items avoids fixing the first page's size. Only its first five
        // durations are checked.
        waitFor(() -> mView.getVideoList().size() >= 5);
        assertEquals(Arrays.asList("04:13", "03:05", "05:40", "02:58", "03:31"),
                fields(mView.getVideoList(), true).subList(0, 5));

        // Scrolling to the last adapter row is expected to load the next page. The list must then
        // grow to exactly 8 entries, and entries 5 to 7 are checked.
        mView.scrollToPosition(mView.mVideoAdapter.getItemCount() - 1);
        waitFor(() -> mView.getVideoList().size() == 8);
        assertEquals(Arrays.asList("vRAIN000006", "vMOON000009", "vMOON000007"),
                fields(mView.getVideoList(), false).subList(5, 8));
        // The expected strings mix one hh:mm:ss value with mm:ss values, so both duration forms
        // are covered.
        assertEquals(Arrays.asList("01:02:03", "06:01", "04:44"), fields(mView.getVideoList(), true).subList(5, 8));
    }

    @Test
    public void channelPlaylistsAndUploadsLoad() throws Exception {
        // The channel is identified by its id. The name is given, and the third argument is null.
        ChannelBean channel = new ChannelBean("UCmoonlitstrings0000002", "Moonlit Strings", null);
        mView.initPlaylistPart(mActivity);
        mView.loadChannelPlaylistData(mActivity, channel);
        // The playlist list is read from the adapter, because the view's own getVideoList holds
        // videos only.
        waitFor(() -> !mView.mPlaylistAdapter.getPlaylistList().isEmpty());
        assertEquals(Arrays.asList("PLnightdrive000002", "PLmoonrisemix00003"),
                ids(mView.mPlaylistAdapter.getPlaylistList()));

        // Uploads are videos, so a second view is set up with initVideoPart and replaces the first
        // as the activity's content.
        PlaylistItemRecyclerView uploads = new PlaylistItemRecyclerView(mActivity);
        mActivity.setContentView(uploads);
        uploads.initVideoPart(mActivity);
        uploads.loadChannelVideoData(mActivity, channel);
        waitFor(() -> !uploads.getVideoList().isEmpty());
        assertEquals(Arrays.asList("vMOON000007", "vMOON000008", "vMOON000009"), fields(uploads.getVideoList(), false));
    }

    @Test
    public void searchShowsMatchingEntriesOnly() throws Exception {
        List<ChannelBean> channels = new ArrayList<>();
        List<PlaylistBean> playlists = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        boolean[] answered = new boolean[1];
        PlaylistItemRecyclerView.LoadUserSearchListener listener = new PlaylistItemRecyclerView.LoadUserSearchListener() {
            @Override
            public void onSuccessful(ArrayList<VideoBean> foundVideos, ArrayList<ChannelBean> foundChannels, ArrayList<PlaylistBean> foundPlaylists) {
                channels.addAll(foundChannels);
                playlists.addAll(foundPlaylists);
                answered[0] = true;
            }

            @Override
            public void onFailure() {
            }
        };
        mView.initVideoPart(mActivity);
        mView.loadUserSearchData(mActivity, "rain", listener);
        waitFor(() -> answered[0]);
        assertEquals(Arrays.asList("vRAIN000001", "vRAIN000002", "vRAIN000003"), fields(mView.getVideoList(), false));
        assertEquals(1, channels.size());
        assertEquals("UCrainhallrecords000001", channels.get(0).channelId);
        assertEquals(Arrays.asList("PLrainydaysongs0001"), ids(playlists));

        // The flag and collected lists are reset, so the second search is judged only by its own
        // answer.
        answered[0] = false;
        channels.clear();
        playlists.clear();
        // "&" goes with the keyword, not cutting it to "rain": no title has words for rain, & and moon.
        mView.loadUserSearchData(mActivity, "rain & moon", listener);
        waitFor(() -> answered[0]);
        assertTrue(mView.getVideoList().isEmpty() && channels.isEmpty() && playlists.isEmpty());
        // With nothing found, the adapter is expected to hold a single row whose view type is the
        // ordinal of NO_DATA, rather than no rows at all.
        assertEquals(1, mView.mVideoAdapter.getItemCount());
        assertEquals(MultiStateRecyclerAdapter.ViewState.NO_DATA.ordinal(), mView.mVideoAdapter.getItemViewType(0));
    }

    @Test
    public void newReleaseListForRegionLoads() throws Exception {
        mView.initMainVideoPart(mActivity);
        // initMainVideoPart is used here instead of initVideoPart. The expected ids are checked as
        // an ordered list, so the order of the release list is fixed too.
        mView.loadSearchLatestData(mActivity, "US", false);
        waitFor(() -> !mView.getVideoList().isEmpty());
        assertEquals(Arrays.asList("vKETL000012", "vKETL000011", "vMOON000009", "vMOON000008", "vRAIN000003"),
                fields(mView.getVideoList(), false));
        assertEquals("02:35", mView.getVideoList().get(0).duration);
    }
}
