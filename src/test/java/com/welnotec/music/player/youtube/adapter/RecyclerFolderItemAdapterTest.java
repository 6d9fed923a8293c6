package com.welnotec.music.player.youtube.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerFolderItemAdapterTest {

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void bindsVideosAndShowsItsStates() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        VideoBean rain = new VideoBean("v1", "Rain Song", "d", "http://127.0.0.1/v1.jpg", "Calm", "04:13", 0);
        VideoBean dawn = new VideoBean("v2", "Dawn", "d", "http://127.0.0.1/v2.jpg", "Morning", "01:02:03", 0);
        RecyclerFolderItemAdapter adapter = new RecyclerFolderItemAdapter(activity, new ArrayList<>(Arrays.asList(rain, dawn)), "Road");
        rv.setAdapter(adapter);
        layout(rv);

        assertEquals(2, rv.getChildCount());
        assertEquals("Dawn", text(rv, 1, R.id.tv_title));
        assertEquals("Morning", text(rv, 1, R.id.tv_channel_title));
        assertEquals("01:02:03", text(rv, 1, R.id.tv_duration));

        // the last video out leaves the no-data row, the first one in replaces it
        adapter.removeData(rain);
        adapter.removeData(dawn);
        layout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals(activity.getString(R.string.yt_no_songs), ((TextView) rv.getChildAt(0)).getText().toString());
        adapter.addData(rain);
        layout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("Rain Song", text(rv, 0, R.id.tv_title));

        adapter.showNoNetwork();
        layout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals(activity.getString(R.string.yt_check_network), ((TextView) rv.getChildAt(0)).getText().toString());
    }
}
