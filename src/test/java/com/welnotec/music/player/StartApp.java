package com.welnotec.music.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.mediastore.MediaStoreProvider;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.service.MusicService;
import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.ui.fragments.mainactivity.library.LibraryFragment;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.PlaylistsFragment;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.SongsFragment;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;
import com.welnotec.music.player.youtube.service.YoutubeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a device would: `mvn -B test -Dtest=StartApp`. It does the device's part and
 * no more (a media store with a few songs, the YouTube stand-in server, the permissions a user
 * grants, the services the system creates on binding), launches MainActivity, writes a screenshot
 * of each page under target/screens/ and prints what each page lists. The tests use the same
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The titles inserted into the media store; start waits for this many song rows.
     */
    public static final String[] SONGS = {"Morning Light", "River Song", "Night Drive"};

    /** The services the system creates when a screen binds them. */
    public static ServiceController<MusicService> sMusicService;
    /**
     * Set by setUpDevice; tearDownDevice destroys it, so calling teardown without a setup throws
     * NullPointerException.
     */
    public static ServiceController<YoutubeService> sYoutubeService;
    /**
     * The server that YoutubeServerSetting points at; it is stopped in tearDownDevice.
     */
    public static YoutubeServerStandIn sServer;
    /**
     * The last frame drawFrame rendered; show reads it right after drawing.
     */
    private static Bitmap sFrame;

    @Test
    public void start() throws Exception {
        setUpDevice(true);
        // The finally block runs the teardown even when a wait times out.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            FragmentManager fragments = activity.getSupportFragmentManager();
            show(activity, "songs", waitForList(page(fragments, SongsFragment.class).getRecyclerView(), SONGS.length));
            // Moves to the library pager's second tab without smooth scrolling, so the page
            // becomes current at once.
            page(fragments, LibraryFragment.class).mViewPager.setCurrentItem(1, false);
            show(activity, "playlists", waitForList(page(fragments, PlaylistsFragment.class).getRecyclerView(), 1));
            activity.mVpMain.setCurrentItem(1, false);
            show(activity, "youtube", waitForList(activity.findViewById(R.id.rv_youtube_new), 1));
        } finally {
            tearDownDevice();
        }
    }

    /** Draws the screen as a frame would; animations such as the panel's slide advance in it. */
    public static boolean drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view, so the view must already be laid out; a zero width or height
        // makes createBitmap throw.
        sFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(sFrame));
        // Returns true so it can serve as a waitFor condition that draws a frame on each poll.
        return true;
    }

    private static void show(MainActivity activity, String page, RecyclerView list) throws Exception {
        // Runs pending main-looper work first, so the frame shows the settled page.
        idle();
        drawFrame(activity);
        Bitmap bitmap = sFrame;
        File out = new File("target/screens/" + page + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG ignores the quality of 100; compress returns false on failure, which fails the
            // test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("== " + page + " (" + out + ")");
        for (String row : rows(list)) {
            System.out.println("   " + row);
        }
    }

    /** Media store, YouTube stand-in, permissions and bound services, as on a device. */
    public static void setUpDevice(boolean storageGranted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String title : SONGS) {
            MediaStoreProvider.insertSong(app, title, "Stand-in Artist", "Stand-in Album", 200_000);
        }
        // The songs' files, which the device's player opens.
        for (Song song : SongLoader.getAllSongs(app)) {
            // Registers each song's path with a 200_000 ms duration and no preparation delay, so
            // the shadow player can open it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(200_000, 0));
        }
        sServer = YoutubeServerStandIn.start();
        YoutubeServerSetting.pointAt(sServer);

        ShadowApplication shadowApp = shadowOf(app);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Passing false lets callers test the storage-denied path with the same setup.
        if (storageGranted) {
            shadowApp.grantPermissions(storage);
        } else {
            shadowApp.denyPermissions(storage);
        }
        ShadowSettings.setCanDrawOverlays(true);

        sMusicService = Robolectric.buildService(MusicService.class).create();
        // Binding an intent for MusicService now connects to the binder of this created instance
        // instead of creating another service.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicService.class),
                new ComponentName(app, MusicService.class), sMusicService.get().onBind(null));
        sYoutubeService = Robolectric.buildService(YoutubeService.class).create();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, YoutubeService.class),
                new ComponentName(app, YoutubeService.class), sYoutubeService.get().onBind(null));
        // Keeps the sliding panel hidden and resets the started count, so each setup begins from
        // the same static state.
        AbsSlidingMusicPanelActivity.sHideSlidingPanel = true;
        AbsSlidingMusicPanelActivity.sStartedCount = 0;
    }

    /** Stops the services and the server; they would otherwise outlive the test. */
    public static void tearDownDevice() {
        // Each of these fields must have been set by setUpDevice.
        sYoutubeService.destroy();
        sMusicService.destroy();
        sServer.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; loaders and requests work on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time plus a 20 ms real sleep, about 10 seconds,
        // before the final assertion fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static RecyclerView waitForList(RecyclerView list, int rows) throws InterruptedException {
        // The child count covers only rows bound on screen, so rows beyond the visible area do not
        // count.
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    /** The fragment of that type, nested ones included. */
    public static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        // Depth-first in manager order: a nested match inside an earlier fragment wins over a
        // later top-level one. Returns null when nothing matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Fragments that are not added are skipped together with their children.
            T child = f.isAdded() ? page(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of each row shown, e.g. "Morning Light | Stand-in Artist". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each child is one laid-out row, and its texts are joined with " | ".
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or gone views are left out along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView with text ends the descent here; an empty TextView is skipped, since it is
        // not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
