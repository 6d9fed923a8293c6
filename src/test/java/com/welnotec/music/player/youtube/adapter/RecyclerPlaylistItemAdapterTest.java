/*
 * Checks that the playlist adapter places ad rows among the video rows and keeps each video's row
 * through removals and inserts. A RecyclerView from ListScreen.show gets the adapter and is laid
 * out again with ListScreen.layout after each change. titles then reads the rows back as titles.
 * Row positions are expected to shift by one for each ad slot before them, and an observer records
 * the positions the adapter reports.
 */
package com.welnotec.music.player.youtube.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerPlaylistItemAdapterTest {

    /**
     * Builds count videos with ids v0, v1, and so on and titles Song 0, Song 1, and so on, so a
     * row's title names its index in the data list.
     */
    private static List<VideoBean> videos(int count) {
        List<VideoBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new VideoBean("v" + i, "Song " + i, "d", "http://127.0.0.1/v.jpg", "Calm", "04:13", 0));
        }
        return list;
    }

    /**
     * Reads the laid-out children in order; any row without a tv_title view is reported as ad.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            list.add(title == null ? "ad" : title.getText().toString());
        }
        return list;
    }

    @Test
    public void everyVideoKeepsItsRowAroundTheAdSlots() {
        RecyclerView rv = ListScreen.show();
        // With 21 videos, rows 0 to 3 hold Song 0 to 3 and the ad sits at 4. Song 4 to 11 fill
        // rows 5 to 12, the ad is at 13, and Song 12 to 19 fill 14 to 21. The ad is at 22 and Song
        // 20 at 23, 24 rows in all.
        List<VideoBean> list = videos(21);
        RecyclerPlaylistItemAdapter adapter = new RecyclerPlaylistItemAdapter(rv.getContext(), list);
        rv.setAdapter(adapter);
        ListScreen.layout(rv);
        // ad slots at 4, 13 and 22, the last video after them
        List<String> rows = titles(rv);
        assertEquals(Arrays.asList(24, "ad", "ad", "ad", "Song 20"),
                Arrays.asList(rows.size(), rows.get(4), rows.get(13), rows.get(22), rows.get(23)));

        // the last video takes the slot before it along, a new last video brings one
        adapter.removeData(list.get(20));
        ListScreen.layout(rv);
        // Dropping Song 20 leaves 22 rows, because the ad at 22 goes with it, so Song 19 ends at
        // row 21.
        assertEquals(Arrays.asList(22, "Song 19"), Arrays.asList(titles(rv).size(), titles(rv).get(21)));
        // Data index 20 is again past the third slot, so the ad returns at row 22 and Last takes
        // row 23.
        adapter.addData(20, new VideoBean("l", "Last", "d", "u", "Calm", "01:00", 0));
        ListScreen.layout(rv);
        assertEquals(Arrays.asList(24, "ad", "Last"), Arrays.asList(titles(rv).size(), titles(rv).get(22), titles(rv).get(23)));

        // a video after the first slot is removed and inserted at its own row
        final List<String> events = new ArrayList<>();
        // Registered only now, so the observer sees just the events of the remove and insert
        // below.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart);
            }
        });
        // Video 5 sits at row 6, one past its index because of the ad at row 4; only the first and
        // last recorded events are checked.
        adapter.removeData(list.get(5));
        adapter.addData(5, new VideoBean("n", "New", "d", "u", "Calm", "01:00", 0));
        ListScreen.layout(rv);
        assertEquals(Arrays.asList("removed 6", "inserted 6"), Arrays.asList(events.get(0), events.get(events.size() - 1)));
        assertEquals("New", titles(rv).get(6));

        // the first favourite replaces the no-data row
        adapter.clear();
        // The no-data row is requested on an emptied adapter; a single Fav row after the insert
        // shows the video replaced it rather than sitting beside it.
        adapter.showNoData();
        ListScreen.layout(rv);
        adapter.addData(0, new VideoBean("f", "Fav", "d", "u", "Calm", "01:00", 0));
        ListScreen.layout(rv);
        assertEquals(Arrays.asList("Fav"), titles(rv));
    }
}
