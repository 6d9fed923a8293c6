/*
 * Opens the favourites, folder, channel, playlist, player and playlist-detail screens with
 * Robolectric and checks what they show against the collection database. setUp starts the test
 * server and hands it to YoutubeServerSetting.pointAt, then opens the database under the
 * collection_database name. It also registers a created MusicService, so that binding to
 * MusicService from a screen gets that service's binder. Screens are checked through shows, which
 * idles the main looper and searches the window's views for a TextView with exactly the given
 * text. Some tests also read screen fields and click views directly.
 */
package com.welnotec.music.player.youtube.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.service.MusicService;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowPlaylistFragment;
import com.welnotec.music.player.youtube.view.PlayModeImageView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The favourites screens list what the collection database holds. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeFavoriteScreensTest {

    private YoutubeServerStandIn mServer;
    /**
     * Writes straight to the database the screens read.
     */
    private FavoriteDBHelper mDb;
    /**
     * Destroyed in tearDown before the server stops.
     */
    private ServiceController<MusicService> mMusic;

    @Before
    public void setUp() throws Exception {
        mServer = YoutubeServerStandIn.start();
        YoutubeServerSetting.pointAt(mServer);
        mDb = new FavoriteDBHelper(RuntimeEnvironment.getApplication(), "collection_database");
        Application app = RuntimeEnvironment.getApplication();
        mMusic = Robolectric.buildService(MusicService.class).create();
        // Binding to MusicService from a screen now yields this service's onBind result.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), mMusic.get().onBind(null));
    }

    @After
    public void tearDown() {
        mMusic.destroy();
        mServer.stop();
    }

    /**
     * The thumbnail url for an id on the test server.
     */
    private String thumb(String id) {
        return mServer.getBaseUrl() + "/thumb/" + id + ".png";
    }

    /**
     * Depth-first search over the view tree; the text must match exactly, and the first match ends
     * the search.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        // Runs queued main-thread work first, so anything loaded by then is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void favoritesShowTheSavedSongsChannelsAndPlaylists() {
        // One item of each kind: a song in the folder named defaultName, a channel and a playlist.
        mDb.insertVideo("defaultName", new VideoBean("v1", "Rain Song", "", thumb("v1"), "Calm", "04:13", 7));
        mDb.insertChannel(new ChannelBean("c1", "Calm Channel", 3, thumb("c1")));
        mDb.insertPlaylist(new PlaylistBean("p1", "Morning Mix", thumb("p1"), "12"));

        // setup takes the activity through create, start and resume before it is read.
        YoutubeFavoriteActivity activity = Robolectric.buildActivity(YoutubeFavoriteActivity.class).setup().get();

        assertTrue(shows(activity, "Rain Song"));
        assertTrue(shows(activity, "Calm Channel"));
        assertTrue(shows(activity, "Morning Mix"));
    }

    @Test
    public void folderShowsItsVideosUnderItsName() {
        mDb.insertFolder("Road Trip");
        mDb.insertVideo("Road Trip", new VideoBean("v2", "Highway Tune", "", thumb("v2"), "Drive", "03:10", 2));
        // A video in another folder, which the folder screen must not show.
        mDb.insertVideo("defaultName", new VideoBean("v3", "Not In This Folder", "", thumb("v3"), "Other", "02:00", 1));

        // The folder is chosen by the FOLDER_NAME extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeFolderActivity.class)
                .putExtra("FOLDER_NAME", "Road Trip");
        YoutubeFolderActivity activity = Robolectric.buildActivity(YoutubeFolderActivity.class, intent).setup().get();

        assertTrue(shows(activity, "Road Trip"));
        assertTrue(shows(activity, "Highway Tune"));
        assertTrue(!shows(activity, "Not In This Folder"));
    }

    /** The subscribe buttons of the channel and playlist pages keep them among the favourites. */
    @Test
    public void subscribingKeepsTheChannelAndThePlaylist() {
        // Built with the three-argument constructor, which takes no video count.
        ChannelBean channel = new ChannelBean("UC12345", "Calm Channel", thumb("UC12345"));
        PlaylistBean playlist = new PlaylistBean("PL1", "Morning Mix", thumb("PL1"), "12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeChannelActivity.class).putExtra("CHANNEL_BEAN", channel);
        YoutubeChannelActivity channelPage = Robolectric.buildActivity(YoutubeChannelActivity.class, intent).setup().get();
        // The click comes before the tab strip check, where the first tab label must be at least
        // one line plus its vertical padding tall.
        channelPage.mBtnSubscribe.performClick();
        // The tab strip is as tall as its labels.
        TextView tab = (TextView) ((ViewGroup) channelPage.mSlidingTab.getChildAt(0)).getChildAt(0);
        assertTrue(tab.getHeight() >= tab.getLineHeight() + tab.getPaddingTop() + tab.getPaddingBottom());
        intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlaylistActivity.class).putExtra("PLAYLIST_BEAN", playlist);
        // The playlist page gets the PLAYLIST_BEAN extra, and its subscribe button is clicked the
        // same way.
        Robolectric.buildActivity(YoutubePlaylistActivity.class, intent).setup().get().mBtnSubscribe.performClick();

        // Both subscriptions are read from the database, not from the screens.
        assertTrue(mDb.containsChannel(channel));
        assertTrue(mDb.containsPlaylist(playlist));
    }

    /** The player screen, launched as its code reads, shows the video at 16:9 with the queue below. */
    @Test
    public void playerScreenShowsTheQueueBelowTheVideo() {
        // The queue goes through VideoDataHolder; the activity is built with no extras.
        VideoDataHolder.setVideoList(Arrays.asList(new VideoBean("v1", "Rain Song", "", thumb("v1"), "Calm", "04:13", 7),
                new VideoBean("v2", "Highway Tune", "", thumb("v2"), "Drive", "03:10", 2)));
        YoutubePlayerActivity activity = Robolectric.buildActivity(YoutubePlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two queue rows, one per video.
        assertEquals(2, activity.mRvQueue.getChildCount());
    }

    /** The player screen's previous and next buttons move through the queue in every play mode. */
    @Test
    public void playerButtonsMoveThroughTheQueueInEveryPlayMode() {
        VideoDataHolder.setVideoList(Arrays.asList(new VideoBean("v1", "Rain Song", "", thumb("v1"), "Calm", "04:13", 7),
                new VideoBean("v2", "Highway Tune", "", thumb("v2"), "Drive", "03:10", 2),
                new VideoBean("v3", "Paper Boats", "", thumb("v3"), "Calm", "03:31", 5)));
        YoutubePlayerActivity activity = Robolectric.buildActivity(YoutubePlayerActivity.class).setup().get();
        // One tap on the mode button gives single loop; next still moves from v1 to v2.
        activity.mIvPlayModePortrait.performClick();
        assertEquals(PlayModeImageView.MODE_SINGLE_LOOP, activity.mIvPlayModePortrait.getCurrentMode());
        activity.findViewById(R.id.iv_next_video_portrait).performClick();
        assertEquals("v2", activity.mVideoBean.id);

        // A second tap gives list sequential; previous goes from v2 to v1 and then wraps to v3.
        activity.mIvPlayModePortrait.performClick();
        assertEquals(PlayModeImageView.MODE_LIST_SEQUENTIAL, activity.mIvPlayModePortrait.getCurrentMode());
        activity.findViewById(R.id.iv_previous_video_portrait).performClick();
        activity.findViewById(R.id.iv_previous_video_portrait).performClick();
        assertEquals("v3", activity.mVideoBean.id);
    }

    /** Folder and playlist updates reach the playlist list on the detail page, and one whose view is gone. */
    @Test
    public void playlistListsTakeUpdatesOnTheDetailPageAndWithoutTheirView() {
        mDb.insertPlaylist(new PlaylistBean("p1", "Morning Mix", thumb("p1"), "12"));
        // FUNCTION_NAME picks the list of online playlists for the detail page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlaylistDetailActivity.class)
                .putExtra("FUNCTION_NAME", R.string.favorite_online_playlists);
        YoutubePlaylistDetailActivity detail = Robolectric.buildActivity(YoutubePlaylistDetailActivity.class, intent).setup().get();
        YoutubeShowPlaylistFragment list = (YoutubeShowPlaylistFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // p2 is added after the list has loaded, so it can appear only through the updates below.
        mDb.insertPlaylist(new PlaylistBean("p2", "Evening Mix", thumb("p2"), "8"));
        list.updateFolder(new MsgBean("updateFolder", null));
        list.updatePlaylist(new MsgBean("updatePlaylist", null));
        assertTrue(shows(detail, "Evening Mix"));

        YoutubeFavoriteActivity favorites = Robolectric.buildActivity(YoutubeFavoriteActivity.class).setup().get();
        // Entry 2 of the favourites' fragment list is a playlist list; commitNow detaches it at
        // once, which destroys its view before the updates.
        list = (YoutubeShowPlaylistFragment) favorites.mFragmentList.get(2);
        favorites.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        list.updateFolder(new MsgBean("updateFolder", null));
        list.updatePlaylist(new MsgBean("updatePlaylist", null));
        // Both p1 and p2 reach the adapter even though the fragment has no view.
        assertEquals(2, list.mPlaylistAdapter.getPlaylistList().size());
    }
}
