/*
 * Checks FavoriteDBHelper's storage of favourite videos by folder, folders, playlists and
 * channels. It writes through the insert and update methods and reads back through the contains
 * and query methods. Each test gets a new helper on the collection_database name plus two sample
 * videos as fields. Bean lists are compared with assertEquals, so those checks rest on the beans'
 * equals.
 */
package com.welnotec.music.player.youtube.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteDBHelperTest {

    /**
     * A new helper per test, since JUnit builds a new instance for each test method.
     */
    private final FavoriteDBHelper helper = new FavoriteDBHelper(RuntimeEnvironment.getApplication(), "collection_database");
    /**
     * Rain carries a view count of 7, so the read-back check of that column sees a non-zero value.
     */
    private final VideoBean rain = new VideoBean("v1", "Rain Song", "d", "http://127.0.0.1/v1.jpg", "Calm", "04:13", 7);
    private final VideoBean dawn = new VideoBean("v2", "Dawn", "d", "http://127.0.0.1/v2.jpg", "Calm", "01:02:03", 0);

    @Test
    public void keepsFavouriteVideosInTheDefaultFolder() {
        // Rain goes in first, so newest-first order puts Dawn ahead of it.
        helper.insertVideo(FolderBean.DEFAULT_NAME, rain);
        helper.insertVideo(FolderBean.DEFAULT_NAME, dawn);

        assertTrue(helper.containsVideo(FolderBean.DEFAULT_NAME, rain));
        // newest first, with every field read back
        assertEquals(Arrays.asList(dawn, rain), helper.queryVideos(FolderBean.DEFAULT_NAME));
        // Index 1 is Rain, the older row.
        VideoBean stored = helper.queryVideos(FolderBean.DEFAULT_NAME).get(1);
        assertEquals("Rain Song", stored.title);
        assertEquals("04:13", stored.duration);
        assertEquals(7, stored.viewCount);
        // the default folder is no row of the folder table
        assertTrue(helper.queryFolders().isEmpty());
        // The default folder comes first in queryFoldersWithDefault and counts both videos.
        assertEquals(2, helper.queryFoldersWithDefault().get(0).itemCount);

        helper.deleteVideo(FolderBean.DEFAULT_NAME, rain);
        assertFalse(helper.containsVideo(FolderBean.DEFAULT_NAME, rain));
        assertEquals(Collections.singletonList(dawn), helper.queryVideos(FolderBean.DEFAULT_NAME));
    }

    @Test
    public void keepsFoldersWithTheirVideos() {
        helper.insertFolder("Road");
        helper.insertVideo("Road", rain);
        // Two calls with 1 read back as an item count of 2 below.
        helper.updateFolderItemCount("Road", 1);
        helper.updateFolderItemCount("Road", 1);
        assertTrue(helper.containsFolder("Road"));
        assertEquals(2, helper.queryFolders().get(0).itemCount);
        // A video saved to Road is not in the default folder.
        assertFalse(helper.containsVideo(FolderBean.DEFAULT_NAME, rain));

        // Renaming also carries the folder's videos to the new name.
        helper.updateFolderName("Road", "Trip");
        assertFalse(helper.containsFolder("Road"));
        assertEquals("Trip", helper.queryFolders().get(0).name);
        assertTrue(helper.containsVideo("Trip", rain));

        // The videos are deleted before the folder; the last check shows none remain under Trip.
        helper.deleteVideos("Trip");
        helper.deleteFolder("Trip");
        assertTrue(helper.queryFolders().isEmpty());
        assertTrue(helper.queryVideos("Trip").isEmpty());
    }

    @Test
    public void keepsFavouritePlaylistsAndChannels() {
        // The item count is the string 12 and is read back as that string.
        PlaylistBean playlist = new PlaylistBean("PL1", "Evening", "http://127.0.0.1/p.jpg", "12");
        // A channel with a video count of 30, which is read back below.
        ChannelBean channel = new ChannelBean("UC1", "Calm", 30, "http://127.0.0.1/c.jpg");
        helper.insertPlaylist(playlist);
        helper.insertChannel(channel);

        assertTrue(helper.containsPlaylist(playlist));
        assertEquals("12", helper.queryPlaylists().get(0).itemCount);
        assertTrue(helper.containsChannel(channel));
        assertEquals(Collections.singletonList(channel), helper.queryChannels());
        assertEquals(30, helper.queryChannels().get(0).videoCount);

        helper.deletePlaylist(playlist);
        helper.deleteChannel(channel);
        assertFalse(helper.containsPlaylist(playlist));
        assertTrue(helper.queryChannels().isEmpty());
    }
}
