/*
 * Exercises the main screen and the search screen end to end under Robolectric, on a device
 * prepared by StartApp.setUpDevice and torn down after each test. Most tests launch MainActivity
 * through launch. They then poll with waitFor until a list row, a view or a player state appears,
 * and only then click or assert. The tests cover local songs and the storage-permission flow, the
 * theme picker, and playlist and online-folder editing. They also cover playing a new-release
 * video in the sliding panel, search suggestions, the search pager, promoted apps on a second
 * start, and the video player once the activity goes to the background.
 */
package com.welnotec.music.player.ui.activities;

import static com.welnotec.music.player.StartApp.page;
import static com.welnotec.music.player.StartApp.rows;
import static com.welnotec.music.player.StartApp.setUpDevice;
import static com.welnotec.music.player.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telrovex.PromoteEnterDialog;
import com.welnotec.music.player.R;
import com.welnotec.music.player.StartApp;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.PlaylistsFragment;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.SongsFragment;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFolderActivity;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeSearchOnlineFragment;
import com.welnotec.music.player.youtube.view.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import promote.core.PromoteCoreUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the activity that launch built so tearDown can destroy it. A test that starts a second
     * MainActivity reassigns it, so only the live activity is torn down.
     */
    private ActivityController<MainActivity> mController;

    /**
     * The flag goes to setUpDevice before the activity is built, so the first screen already sees
     * that device state. setup() then takes the activity through create, start, resume and
     * visible.
     */
    private MainActivity launch(boolean storageGranted) throws Exception {
        setUpDevice(storageGranted);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.idle();
        return mController.get();
    }

    @After
    public void tearDown() {
        if (mController != null) mController.pause().stop().destroy();
        StartApp.tearDownDevice();
    }

    /**
     * Matches by substring, so a row containing "Road Trip | 1" is found by "Road Trip | 1" and
     * also by "Road Trip"; an empty list gives false.
     */
    private static boolean lists(RecyclerView list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void startShowsSongsPlaylistsAndNewReleases() throws Exception {
        MainActivity activity = launch(true);
        RecyclerView songs = page(activity.getSupportFragmentManager(), SongsFragment.class).getRecyclerView();
        // Waiting for both the first and the third entry of StartApp.SONGS checks that the list
        // has filled in, not only that it has started.
        waitFor(() -> lists(songs, StartApp.SONGS[0]) && lists(songs, StartApp.SONGS[2]));
        // A click on the second visible row must start playback in the music service that StartApp
        // holds.
        songs.getChildAt(1).performClick();
        StartApp.idle();
        assertTrue(StartApp.sMusicService.get().isPlaying());

        RecyclerView playlists = page(activity.getSupportFragmentManager(), PlaylistsFragment.class).getRecyclerView();
        waitFor(() -> lists(playlists, activity.getString(R.string.last_added)));

        // false turns off smooth scrolling, so page 1's views exist at once for findViewById.
        activity.mVpMain.setCurrentItem(1, false);
        RecyclerView newReleases = activity.findViewById(R.id.rv_youtube_new);
        // Each part is checked before the next, so a row without tv_title yet yields false rather
        // than a NullPointerException.
        waitFor(() -> newReleases.getChildCount() > 0 && newReleases.getChildAt(0).findViewById(R.id.tv_title) != null
                && ((TextView) newReleases.getChildAt(0).findViewById(R.id.tv_title)).length() > 0);
    }

    @Test
    public void songsWaitForTheStoragePermission() throws Exception {
        // Without storage permission, the songs page shows its lack layout instead of songs.
        MainActivity activity = launch(false);
        SongsFragment songs = page(activity.getSupportFragmentManager(), SongsFragment.class);
        assertEquals(View.VISIBLE, songs.mLayoutLack.getVisibility());

        // The permissions are granted before the allow click, so the check made when the settings
        // result comes back passes and songs load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        songs.mTvAllow.performClick();
        // The user comes back from the app's settings page.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivering RESULT_OK for the intent the allow button started plays out the return from
        // the settings page.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> lists(songs.getRecyclerView(), StartApp.SONGS[1]));
        assertEquals(View.GONE, songs.mLayoutLack.getVisibility());
    }

    @Test
    public void chosenThemeIsTheScreensBackground() throws Exception {
        MainActivity activity = launch(true);
        activity.findViewById(R.id.iv_theme).performClick();
        StartApp.idle();
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_theme);
        // The third theme in the dialog's list is the one both assertions expect to be drawn from
        // bg_theme_2.
        themes.getChildAt(2).performClick();

        assertEquals(R.drawable.bg_theme_2, shadowOf(activity.getViewToChangeTheme().getBackground()).getCreatedFromResId());
        // Recreating the activity checks that the choice is kept, not only applied to the current
        // view.
        mController.recreate();
        assertEquals(R.drawable.bg_theme_2, shadowOf(mController.get().getViewToChangeTheme().getBackground()).getCreatedFromResId());
    }

    /**
     * Native graphics let the name dialog's window background really draw into a bitmap, whose
     * pixel is read below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playlistsPageListsYoutubeFoldersAndKeepsLastAddedAsItIs() throws Exception {
        MainActivity activity = launch(true);
        PlaylistsFragment page = page(activity.getSupportFragmentManager(), PlaylistsFragment.class);
        RecyclerView list = page.getRecyclerView();
        waitFor(() -> lists(list, activity.getString(R.string.last_added)));
        list.getChildAt(0).findViewById(R.id.menu).performClick();
        // The built-in Last added row offers neither rename nor delete; its bottom-sheet entries
        // are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.mBottomSheetDialog.findViewById(R.id.rename).getVisibility());
        assertEquals(View.INVISIBLE, page.mBottomSheetDialog.findViewById(R.id.delete).getVisibility());

        // The page's create button, its online choice, then a name.
        page.getView().findViewById(R.id.btn_create_playlist).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive click on the choice dialog opened this name dialog, which is now the latest
        // one shown.
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.getCustomView().findViewById(R.id.et_folder_name)).setText("Road Trip");
        // The dialog's white texts stand on a dark background.
        Bitmap background = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Drawable window = name.getWindow().getDecorView().getBackground();
        window.setBounds(0, 0, 8, 8);
        window.draw(new Canvas(background));
        // The centre pixel (4, 4) of an 8×8 drawing of the window background must have a luminance
        // under 0.2, close to black.
        assertTrue(Color.luminance(background.getPixel(4, 4)) < 0.2f);
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // Rows read "name | count". A new folder shows with 0 videos, next to the favourite songs
        // row.
        waitFor(() -> lists(list, "Road Trip | 0") && lists(list, activity.getString(R.string.favorite_songs) + " | 0"));
        // A video's "Add to playlist", choosing the folder.
        CustomDialog.showAddToPlaylistDialog(activity, new VideoBean("v1", "Highway Tune", "", "", "Drive", "03:10", 2));
        ViewGroup added = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog's content holds a layout whose second child is the folder ListView. Item 1 is
        // Road Trip, as the count of 1 awaited below confirms.
        shadowOf((ListView) ((ViewGroup) added.getChildAt(0)).getChildAt(1)).performItemClick(1);
        waitFor(() -> lists(list, "Road Trip | 1"));

        View folder = list.getChildAt(1);
        // A long click on a folder row must not be handled.
        assertFalse(folder.performLongClick());
        folder.performClick();
        // A plain click opens YoutubeFolderActivity with the folder's name in the FOLDER_NAME
        // extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeFolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Road Trip", opened.getStringExtra("FOLDER_NAME"));
        folder.findViewById(R.id.menu).performClick();
        page.mBottomSheetDialog.findViewById(R.id.play_all).performClick();
        // play_all loads the folder's videos into VideoDataHolder; the only one is the video added
        // above.
        assertEquals("Highway Tune", VideoDataHolder.getVideoList().get(0).title);

        // Row 1 is still the folder; each menu click opens the page's bottom sheet for that row.
        list.getChildAt(1).findViewById(R.id.menu).performClick();
        page.mBottomSheetDialog.findViewById(R.id.rename).performClick();
        name = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.getCustomView().findViewById(R.id.et_folder_name)).setText("Night Ride");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> lists(list, "Night Ride | 1"));
        list.getChildAt(1).findViewById(R.id.menu).performClick();
        page.mBottomSheetDialog.findViewById(R.id.delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting needs the confirmation dialog's positive button. The wait ends once no row
        // contains the new name.
        waitFor(() -> !lists(list, "Night Ride"));
    }

    /** The playlists page's view is destroyed and made again while the page lives, as off a pager. */
    @Test
    public void playlistsPageOutlivesItsView() throws Exception {
        MainActivity activity = launch(true);
        PlaylistsFragment page = page(activity.getSupportFragmentManager(), PlaylistsFragment.class);
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
        // wait starts.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        // page.getRecyclerView() is called on each poll, so the check reads the rebuilt view's
        // list and not the destroyed one.
        waitFor(() -> lists(page.getRecyclerView(), activity.getString(R.string.last_added)));
    }

    /**
     * Launches, opens the new-release page, and taps the first video. It returns once that video's
     * player sits collapsed in the sliding panel showing the tapped title.
     */
    private MainActivity playFirstNewRelease() throws Exception {
        MainActivity activity = launch(true);
        activity.mVpMain.setCurrentItem(1, false);
        RecyclerView newReleases = activity.findViewById(R.id.rv_youtube_new);
        waitFor(() -> newReleases.getChildCount() > 0 && newReleases.getChildAt(0).findViewById(R.id.layout_video_item) != null);
        View row = newReleases.getChildAt(0);
        // The title is read before the click so that the mini player's title can be matched
        // against it later.
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        row.findViewById(R.id.layout_video_item).performClick();

        Intent started;
        // getNextStartedService hands back started intents one at a time in start order, so the
        // loop skips other services until it reaches the YoutubeService intent.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!YoutubeService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run started services itself, so the intent is delivered by hand to
        // the controller StartApp holds, with flags 0 and start id 1. In the wait that follows, &&
        // stops at the first false part, so frames are drawn only once the mini title matches.
        StartApp.sYoutubeService.withIntent(started).startCommand(0, 1);
        // The panel slides in over a few frames.
        waitFor(() -> title.contentEquals(activity.mYoutubePlayerFragment.mTvMiniTitle.getText())
                && StartApp.drawFrame(activity) && activity.getSlidingUpPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        return activity;
    }

    @Test
    public void tappedVideoPlaysInThePanelUntilTheQueueIsCleared() throws Exception {
        MainActivity activity = playFirstNewRelease();
        // The player must be shown while the video plays in the panel.
        assertTrue(StartApp.sYoutubeService.get().isPlayerAppeared());

        // The queue's clear button closes the player: its panel hides on the screen showing it.
        activity.showQueue();
        // showQueue opens the queue sheet whose clear button is pressed here.
        activity.mBottomSheetQueue.mIvClearQueue.performClick();
        waitFor(() -> StartApp.drawFrame(activity) && activity.getSlidingUpPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Typing on the online search page asks for suggestions of the whole keyword, "&" and all, and
     * lists them, brackets and all.
     */
    @Test
    public void suggestionsAreAskedForTheWholeKeyword() throws Exception {
        setUpDevice(true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        YoutubeSearchOnlineFragment online = (YoutubeSearchOnlineFragment) search.mFragmentList.get(0);
        // "&" separates URL query parameters, so queryParameter("q") can only decode back
        // "copper&brass" if the request encoded it, instead of stopping at "copper".
        online.onQueryTextChange("copper&brass");
        assertEquals("copper&brass", online.mCompleteSearchCall.request().url().queryParameter("q"));
        online.onQueryTextChange("grey");
        // The suggestions for "grey" are awaited by polling the adapter until it holds rows.
        waitFor(() -> online.mCompleteSearchAdapter.getItemCount() > 0);
        // The first suggestion must keep its parentheses exactly as received.
        assertEquals("Grey Sky Lullaby (One Hour)", online.mCompleteSearchAdapter.mSearchList.get(0));
    }

    /** A swipe to the local page checks its toggle, and a restore opens that page again. */
    @Test
    public void swipedSearchPageIsTheCheckedAndRestoredOne() throws Exception {
        setUpDevice(true);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        // Page 1 is the local search page.
        controller.get().viewPager.setCurrentItem(1);
        // The checked toggle is made unclickable and the unchecked one stays clickable.
        assertTrue(controller.get().btnSearchLocal.isChecked() && !controller.get().btnSearchLocal.isClickable());
        assertTrue(!controller.get().btnSearchOnline.isChecked() && controller.get().btnSearchOnline.isClickable());
        controller.recreate();
        assertEquals(1, controller.get().viewPager.getCurrentItem());
        // This controller is not mController, so the test destroys it itself.
        controller.pause().stop().destroy();
    }

    /**
     * With a copy of the promote config listing two apps, the start fetches their pictures; the
     * second start shows one. Native graphics decode the picture's file as a device does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondStartShowsAPromotedApp() throws Exception {
        launch(true);
        // Worked example: String.format(app, 1, url) fills %d and each %1$d with 1, and %s with
        // url, the next ordinary argument. This gives index 1, package com.example.app1, title
        // "App 1", image url/thumb/1.png and file app1.png.
        String app = "{\"index\":%d,\"pkg\":\"com.example.app%1$d\",\"title\":\"App %1$d\",\"image\":\"%s/thumb/%1$d.png\",\"fileName\":\"app%1$d.png\"}";
        // The config lists apps 1 and 2, and promoteInd "1,2" names both indices.
        PromoteCoreUtil.setConfig("{\"promoteList\":[" + String.format(app, 1, StartApp.sServer.getBaseUrl()) + ","
                + String.format(app, 2, StartApp.sServer.getBaseUrl()) + "],\"promoteEnter\":{\"promoteInd\":\"1,2\"}}");
        // join(10000) waits at most 10 s for the picture loading to finish before the second
        // start.
        PromoteCoreUtil.loadPromotePics(RuntimeEnvironment.getApplication()).join(10000);
        // The first start shows a dialog whose tv_start button is clicked; the activity is then
        // destroyed so a fresh one can start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        mController.pause().stop().destroy();

        // The second start reuses mController so tearDown destroys this activity. The latest
        // dialog must now be the promote entry showing one of the listed titles.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        PromoteEnterDialog enter = (PromoteEnterDialog) ShadowDialog.getLatestDialog();
        assertTrue(enter.isShowing() && enter.mTvTitle.getText().toString().startsWith("App "));
    }

    @Test
    public void inTheBackgroundAPlayingVideoFloatsAndAPausedOneHides() throws Exception {
        playFirstNewRelease();
        YoutubeService service = StartApp.sYoutubeService.get();
        // isPlaying is polled because playback is only awaited here, after the panel has shown.
        waitFor(service::isPlaying);
        mController.pause().stop();
        // Stopped while playing, the service is in background mode and its player stays shown.
        assertTrue(service.isBackgroundProcess());
        assertTrue(service.isPlayerAppeared());

        mController.restart().resume();
        StartApp.idle();
        assertFalse(service.isBackgroundProcess());
        // After playOrPause(false), stopping the activity must hide the player and resuming must
        // show it again.
        service.playOrPause(false);
        StartApp.idle();
        mController.pause().stop();
        assertFalse(service.isPlayerAppeared());
        mController.restart().resume();
        assertTrue(service.isPlayerAppeared());
    }
}
