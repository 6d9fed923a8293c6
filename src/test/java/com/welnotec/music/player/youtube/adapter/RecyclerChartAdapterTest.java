/*
 * Checks that RecyclerChartAdapter fills in the first title of a chart whose title list starts
 * empty. For this, the app's YouTube requests are pointed at a server the test starts. The first
 * chart already holds three titles and is shown as it is. The second has none, so its row reads
 * only the "1. " prefix until titles arrive from the server.
 */
package com.welnotec.music.player.youtube.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.http.YoutubeServerSetting;
import com.welnotec.music.player.youtube.http.YoutubeServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerChartAdapterTest {

    /**
     * The list is laid out again before each read, so data that has arrived since the last read is
     * bound to a row.
     */
    private static String item1(RecyclerView rv, int row) {
        ListScreen.layout(rv);
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_item_1)).getText().toString();
    }

    @Test
    public void chartsAfterAFilledOneGetTheirTitles() throws Exception {
        YoutubeServerStandIn server = YoutubeServerStandIn.start();
        YoutubeServerSetting.pointAt(server);
        try {
            RecyclerView rv = ListScreen.show();
            PlaylistBean global = new PlaylistBean("GLOBAL", "Global", "u", "6");
            global.firstThreeTitleList.addAll(Arrays.asList("One", "Two", "Three"));
            List<TopTracksBean> charts = new ArrayList<>(Arrays.asList(new TopTracksBean("GLOBAL", global),
                    new TopTracksBean("CHART1", new PlaylistBean("CHART1", "Chart 1", "u", "3"))));
            rv.setAdapter(new RecyclerChartAdapter(rv.getContext(), charts));

            // This is a wall-clock limit of 10 s. Each pass sleeps 10 ms of real time for the
            // response and advances the main looper 20 ms so its callbacks run.
            long end = System.currentTimeMillis() + 10000;
            while (item1(rv, 1).equals("1. ")) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(Arrays.asList("1. One", "1. Lanterns in the Fog"), Arrays.asList(item1(rv, 0), item1(rv, 1)));
        } finally {
            // Outstanding calls are cancelled before the server stops, so none of them reach the
            // next test.
            OkHttp.getInstance().cancelAll();
            server.stop();
        }
    }
}
