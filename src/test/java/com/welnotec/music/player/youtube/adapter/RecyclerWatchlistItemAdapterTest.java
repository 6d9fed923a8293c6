/*
 * Checks that the watchlist adapter keeps the playing mark on the moved video, that a tap starts a
 * service with the tapped row's current position, and that clear reports one removal covering
 * every row. The rows are read back after each ListScreen.layout, and the started service intent
 * comes from the Robolectric shadow of the activity.
 */
package com.welnotec.music.player.youtube.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerWatchlistItemAdapterTest {

    /** The rows' titles, the playing one in brackets. */
    private static List<String> rows(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            // A row counts as playing when its video item background is a ColorDrawable of a
            // non-zero colour; any other background type fails the cast, and a missing background
            // fails with a null dereference.
            boolean playing = ((ColorDrawable) row.findViewById(R.id.layout_video_item).getBackground()).getColor() != 0;
            list.add(playing ? "[" + title + "]" : title);
        }
        return list;
    }

    @Test
    public void movesKeepThePlayingRowAndTheTappedVideoAndClearEmptiesTheQueue() {
        // The overlay permission is reported as granted before the screen is built.
        ShadowSettings.setCanDrawOverlays(true);
        RecyclerView rv = ListScreen.show();
        AppCompatActivity activity = (AppCompatActivity) rv.getContext();
        ArrayList<VideoBean> list = new ArrayList<>();
        for (String title : new String[] {"A", "B", "C", "D"}) {
            list.add(new VideoBean(title, title, "d", "u", "Calm", "04:13", 0));
        }
        // The third argument marks B, at index 1, as the playing video, as the bracketed B below
        // bears out.
        RecyclerWatchlistItemAdapter adapter = new RecyclerWatchlistItemAdapter(activity, list, 1);
        rv.setAdapter(adapter);
        ListScreen.layout(rv);

        // the playing video moved after C, then D moved to the top
        adapter.moveData(1, 3);
        ListScreen.layout(rv);
        assertEquals(Arrays.asList("A", "C", "[B]", "D"), rows(rv));
        adapter.moveData(3, 0);
        ListScreen.layout(rv);
        assertEquals(Arrays.asList("D", "A", "C", "[B]"), rows(rv));

        // a tap on a shifted row plays that row's video
        rv.getChildAt(1).findViewById(R.id.layout_video_item).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedService().getIntExtra("VIDEO_POS", -1));

        // clearing removes every row
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });
        // All four rows go in a single range event starting at 0.
        adapter.clear();
        assertEquals(Arrays.asList("removed 0+4"), events);
    }
}
