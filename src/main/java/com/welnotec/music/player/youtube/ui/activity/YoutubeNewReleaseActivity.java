/*
 * Shows the latest videos for the current region in a list under a collapsing header. onCreate
 * binds views and takes the region code from saved state or the App. It then sets up the header
 * fade, shows a refresh spinner with pull-to-refresh disabled, starts the latest-video search
 * through the list view, and sets the title with placeholder colours. When the first non-empty
 * list arrives, the listener starts one blur task from that list's first thumbnail and then
 * removes itself.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.bitmap.BlurBitmapGlide;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.MySwipeRefreshLayout;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

public class YoutubeNewReleaseActivity extends AbsSlidingMusicPanelActivity {
    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_tool_bar_layout)
    public CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.iv_blur)
    public ImageView mIvBlur;
    @BindView(R.id.iv_thumbnail)
    public ImageView mIvThumbnail;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_large_title)
    public TextView mTvLargeTitle;
    @BindView(R.id.btn_subscribe)
    public ToggleButton mBtnSubscribe;
    @BindView(R.id.swipe_refresh)
    public MySwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_youtube_list)
    public PlaylistItemRecyclerView mRvNewRelease;

    public String mRegionCode;
    public BlurBitmapGlide mBlurTask;

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The same fade as the folder screen: the collapse offset over the collapse range,
                // plus 1, gives alpha 1 when expanded and 0 when fully collapsed.
                float offsetAlpha = (float) verticalOffset / (appBarLayout.getHeight() - mCollapsingToolbar.getMinimumHeight()
                        - UIUtils.getStatusBarHeight(YoutubeNewReleaseActivity.this)) + 1.0f;
                mIvThumbnail.setAlpha(offsetAlpha);
                mTvTitle.setAlpha(offsetAlpha);
                // The large title shows only once the small views have faded to 0 or below.
                offsetAlpha = offsetAlpha > 0 ? 0 : 1;
                mTvLargeTitle.setAlpha(offsetAlpha);
            }
        });

        // The subscribe button is not offered on this screen.
        mBtnSubscribe.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        // The video part is initialised and the swipe layout attached before the load starts.
        mRvNewRelease.initVideoPart(this);
        mRvNewRelease.attachToSwipeRefresh(mSwipeRefresh);
        mRvNewRelease.loadSearchLatestData(this, mRegionCode);
        mRvNewRelease.setOnVideoResponseListener(new PlaylistItemRecyclerView.OnVideoResponseListener() {
            @Override
            public void onVideoList(List<VideoBean> videoList) {
                // An empty list leaves the listener registered, so a later non-empty response can
                // still set the header.
                if (!videoList.isEmpty()) {
                    VideoBean videoBean = videoList.get(0);
                    mBlurTask = new BlurBitmapGlide(YoutubeNewReleaseActivity.this, videoBean.thumbUrl, mIvThumbnail, mIvBlur);
                    mBlurTask.execute();
                    // Unregistering after the first non-empty list means later responses do not
                    // start more blur tasks, so at most one blur task is ever created.
                    mRvNewRelease.setOnVideoResponseListener(null);
                }
            }
        });
    }

    private void initSwipeRefreshLayout() {
        // Pull-to-refresh is disabled, but the spinner is switched on to show the initial load.
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setRefreshing(true);
    }

    private void showPlaylistData() {
        mTvTitle.setText(R.string.category_new_release);
        mTvLargeTitle.setText(R.string.category_new_release);
        // Placeholder colours for the header images.
        mIvThumbnail.setImageDrawable(new ColorDrawable(Color.BLACK));
        mIvBlur.setImageDrawable(new ColorDrawable(Color.parseColor("#575757")));
    }

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_playlist);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mRegionCode = savedInstanceState != null ?
                savedInstanceState.getString(Constants.REGION_CODE) :
                ((App) getApplication()).getRegionCode();

        mCardHasPaddingTop = true;
        initAppBarLayout();
        initSwipeRefreshLayout();
        initRecyclerView();
        showPlaylistData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.REGION_CODE, mRegionCode);
    }

    @Override //销毁控件之前终止异步任务
    public void onDestroy() {
        super.onDestroy();
        if (mBlurTask != null)
            mBlurTask.cancelTask();
    }

    /**
     * The back arrow's click is bound to finish() through this annotation. The override only calls
     * through to the base method.
     */
    @OnClick(R.id.iv_toolbar_back)
    @Override public void finish() {
        super.finish();
    }

}
