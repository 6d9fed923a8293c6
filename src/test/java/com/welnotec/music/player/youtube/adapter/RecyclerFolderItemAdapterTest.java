/*
 * Binds two videos into RecyclerFolderItemAdapter inside a list from ListScreen and checks the row
 * texts. It then drives the adapter's states: emptying the folder leaves a single no-data row,
 * adding a video replaces that row, and showNoNetwork leaves a single check-network row. The list
 * is laid out again after each change, so the children reflect the adapter's current state.
 */
package com.welnotec.music.player.youtube.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerFolderItemAdapterTest {

    /**
     * Reads a text view by id from a laid-out row; row is the child's index on screen.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void bindsVideosAndShowsItsStates() {
        RecyclerView rv = ListScreen.show();
        // ListScreen sets the list in the activity, so the list's context is that activity.
        AppCompatActivity activity = (AppCompatActivity) rv.getContext();
        VideoBean rain = new VideoBean("v1", "Rain Song", "d", "http://127.0.0.1/v1.jpg", "Calm", "04:13", 0);
        VideoBean dawn = new VideoBean("v2", "Dawn", "d", "http://127.0.0.1/v2.jpg", "Morning", "01:02:03", 0);
        RecyclerFolderItemAdapter adapter = new RecyclerFolderItemAdapter(activity, new ArrayList<>(Arrays.asList(rain, dawn)), "Road");
        rv.setAdapter(adapter);
        ListScreen.layout(rv);

        assertEquals(2, rv.getChildCount());
        assertEquals("Dawn", text(rv, 1, R.id.tv_title));
        assertEquals("Morning", text(rv, 1, R.id.tv_channel_title));
        // A duration with hours, 01:02:03, is shown exactly as given.
        assertEquals("01:02:03", text(rv, 1, R.id.tv_duration));

        // the last video out leaves the no-data row, the first one in replaces it
        adapter.removeData(rain);
        adapter.removeData(dawn);
        ListScreen.layout(rv);
        assertEquals(1, rv.getChildCount());
        // The no-data row is itself a TextView, so the child is read directly instead of through
        // an id.
        assertEquals(activity.getString(R.string.yt_no_songs), ((TextView) rv.getChildAt(0)).getText().toString());
        adapter.addData(rain);
        ListScreen.layout(rv);
        // One child, not two: the added video took the no-data row's place.
        assertEquals(1, rv.getChildCount());
        assertEquals("Rain Song", text(rv, 0, R.id.tv_title));

        adapter.showNoNetwork();
        ListScreen.layout(rv);
        assertEquals(1, rv.getChildCount());
        // showNoNetwork replaces the bound video with a single message row.
        assertEquals(activity.getString(R.string.yt_check_network), ((TextView) rv.getChildAt(0)).getText().toString());
    }
}
