/*
 * Shows the genre channels for a region in a three-column grid with a wide leading row. The region
 * code comes from saved state when the activity is recreated, or from the App otherwise. It is
 * saved again so the same list reloads.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.adapter.RecyclerGenresAdapter;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.GridDividerItemDecoration;

public class YoutubeGenresActivity extends AbsSlidingMusicPanelActivity {
    public String mRegionCode;

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_genres);
        // The grid has three spans per row. Item widths are set by the lookup below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 takes the full row (3 spans). Item 1 takes 2 spans, so item 2 fills the
                // one span left. From then on every item takes 1 span, three per row. Rows come
                // out as [0], [1, 2], [3, 4, 5] and so on.
                switch (position) {
                    case 0:
                        return 3;
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new RecyclerGenresAdapter(
                this,
                YoutubeData.getGenresChannelList(this, mRegionCode)));
        // 3dp and 6dp are converted to pixels and passed to a decoration that is also told the
        // span count of 3.
        int verticalSpacing = UIUtils.dp2px(this, 3.0f);
        int horizontalSpacing = UIUtils.dp2px(this, 6.0f);
        recyclerView.addItemDecoration(
                new GridDividerItemDecoration(3, 1, verticalSpacing, 0,
                        verticalSpacing, horizontalSpacing, true));
    }

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_genres);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence, so a restored activity keeps the region it was showing.
        mRegionCode = savedInstanceState != null ?
                savedInstanceState.getString(Constants.REGION_CODE) :
                ((App) getApplication()).getRegionCode();

        initRecyclerView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.REGION_CODE, mRegionCode);
    }

}
