/*
 * Checks that CarouselViewPager, given three chart entries with one image each, fills the
 * LinearLayout it is handed with one dot per page and shows the selected drawable only on the
 * current page's dot. The test builds a real activity under Robolectric, calls init, jumps to the
 * last page, and then reads back which drawable resource each dot holds.
 */
package com.welnotec.music.player.youtube.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.TopTracksBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselViewPagerTest {

    @Test
    public void indicatorHasADotPerPageAndFollowsThePage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<TopTracksBean> charts = new ArrayList<>();
        // Three country codes give three pages, so the indicator is expected to hold three dots.
        for (String code : new String[] {"GLOBAL", "US", "GB"}) {
            charts.add(new TopTracksBean(code, new PlaylistBean(code, code, "u", "3")));
        }
        int image = R.drawable.ic_carousel_point_selected;
        LinearLayout indicator = new LinearLayout(activity);
        CarouselViewPager pager = new CarouselViewPager(activity);
        pager.init(charts, new int[] {image, image, image}, indicator, R.layout.layout_carousel_point,
                R.drawable.ic_carousel_point_selected, R.drawable.ic_carousel_point_unselected);
        // Index 2 is the last of the three pages. Passing false asks ViewPager not to
        // smooth-scroll, so the page changes at once and the test does not have to run the looper.
        pager.setCurrentItem(2, false);

        List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Robolectric's drawable shadow records the resource id a drawable was loaded from.
            // The dots are therefore compared by resource id rather than by drawable object.
            dots.add(shadowOf(((ImageView) indicator.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        int off = R.drawable.ic_carousel_point_unselected;
        assertEquals(List.of(off, off, R.drawable.ic_carousel_point_selected), dots);
    }
}
