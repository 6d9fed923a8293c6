/*
 * Lists chart tracks handed in by the caller: they come from the intent on first launch and from
 * the saved state after recreation, so the screen never fetches them itself. The adapter is built
 * in onCreate and asked to cancel its pending calls in onDestroy.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.adapter.RecyclerChartAdapter;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.global.Constants;

import java.util.ArrayList;

public class YoutubeChartActivity extends AbsSlidingMusicPanelActivity {

    @BindView(R.id.rv_chart)
    public RecyclerView mRvChart;
    /**
     * The same list object is given to the adapter and written to the saved state.
     */
    public ArrayList<TopTracksBean> mChartList;
    public RecyclerChartAdapter mAdapter;

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_chart);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChartList = savedInstanceState == null ? getIntent().getParcelableArrayListExtra(Constants.TOP_TRACKS_BEAN) : savedInstanceState.getParcelableArrayList(Constants.TOP_TRACKS_BEAN);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is always assigned in onCreate through initRecyclerView, so it is set here.
        mAdapter.cancelCallList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(Constants.TOP_TRACKS_BEAN, mChartList);
    }

    /**
     * The annotation lets the generated binding route clicks on the toolbar back icon here,
     * closing the screen.
     */
    @OnClick(R.id.iv_toolbar_back)
    @Override
    public void finish() {
        super.finish();
    }

    private void initRecyclerView() {
        mRvChart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecyclerChartAdapter(this, mChartList, false);
        mRvChart.setAdapter(mAdapter);
    }
}
