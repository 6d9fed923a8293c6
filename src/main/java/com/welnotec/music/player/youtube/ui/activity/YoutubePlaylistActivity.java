/*
 * Shows one online playlist, or a region's top tracks, under a collapsing header with a blurred
 * thumbnail and a subscribe toggle. onCreate takes the region code and PlaylistBean from the
 * launching intent the first time and from the saved bundle after recreation, then wires the
 * header, the refresh spinner, the list and the title in that order. A non-empty region code makes
 * the list load top tracks; otherwise it loads the playlist by its id. The subscribe toggle adds
 * or removes the playlist in the favorite database and posts an event so other screens can refresh
 * their counts.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bitmap.BlurBitmapGlide;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.greenrobot.eventbus.EventBus;

public class YoutubePlaylistActivity extends AbsSlidingMusicPanelActivity {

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
    @BindView(R.id.iv_toolbar_back)
    public ImageView mIvBack;
    @BindView(R.id.btn_subscribe)
    public ToggleButton mBtnSubscribe;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_youtube_list)
    public PlaylistItemRecyclerView mRvPlaylistItem;
    /**
     * Required even when a region code is given, because showPlaylistData reads its thumbUrl and
     * title on both paths.
     */
    public PlaylistBean mPlaylistBean;
    /**
     * Kept so onDestroy can cancel an image load that is still running.
     */
    public BlurBitmapGlide mBlurTask;
    /**
     * Empty or null means "load the playlist by id"; any other value selects the top-tracks source
     * for that region.
     */
    public String mTopTracksRegionCode;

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
        // Binding must come before the init calls below, which all use the bound views.
        ButterKnife.bind(this);

        // The saved bundle is preferred after recreation; onSaveInstanceState writes the same two
        // keys, so both paths fill the same fields.
        if (savedInstanceState == null) {
            mTopTracksRegionCode = getIntent().getStringExtra(Constants.TOP_TRACKS_REGION_CODE);
            mPlaylistBean = getIntent().getParcelableExtra(Constants.PLAYLIST_BEAN);
        } else {
            mTopTracksRegionCode = savedInstanceState.getString(Constants.TOP_TRACKS_REGION_CODE);
            mPlaylistBean = savedInstanceState.getParcelable(Constants.PLAYLIST_BEAN);
        }

        mCardHasPaddingTop = true;
        initAppBarLayout();
        initSwipeRefreshLayout();
        initRecyclerView();
        showPlaylistData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBlurTask != null)
            mBlurTask.cancelTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.TOP_TRACKS_REGION_CODE, mTopTracksRegionCode);
        outState.putParcelable(Constants.PLAYLIST_BEAN, mPlaylistBean);
    }

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the collapsible range, so
                // alpha falls from 1 to 0; with height 600, minimum height 150 and status bar 50,
                // the range is 400, and an offset of -200 gives alpha 0.5.
                float alpha = (float) verticalOffset / ((float) (appBarLayout.getHeight() - mCollapsingToolbar.getMinimumHeight() - UIUtils.getStatusBarHeight(YoutubePlaylistActivity.this))) + 1;
                mIvThumbnail.setAlpha(alpha);
                mTvTitle.setAlpha(alpha);
                // The large title is fully shown only once alpha reaches 0 or below, that is when
                // the bar is fully collapsed, and hidden at any other offset.
                float largeTitleAlpha = (alpha > 0) ? 0 : 1;
                mTvLargeTitle.setAlpha(largeTitleAlpha);
            }
        });

        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        // The initial state is set before the listener is attached, so restoring it does not
        // trigger an insert or delete.
        mBtnSubscribe.setChecked(dbHelper.containsPlaylist(mPlaylistBean));

        mBtnSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The toast is shown only when a playlist is added; removing one is silent.
                    dbHelper.insertPlaylist(mPlaylistBean);
                    Toast.makeText(YoutubePlaylistActivity.this, R.string.add_to_favorite_online_playlists, Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.deletePlaylist(mPlaylistBean);
                }
                // Posted on both add and remove, so listeners refresh whatever the direction of
                // the change.
                EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        // Pulling to refresh is turned off, while the spinner is shown at once to signal that
        // loading has started.
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setRefreshing(true);
    }

    private void initRecyclerView() {
        mRvPlaylistItem = findViewById(R.id.rv_youtube_list);

        mRvPlaylistItem.initVideoPart(this);
        mRvPlaylistItem.attachToSwipeRefresh(mSwipeRefresh);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also falls through to
        // loading by playlist id.
        if (TextUtils.isEmpty(mTopTracksRegionCode))
            mRvPlaylistItem.loadPlaylistData(this, mPlaylistBean.id);
        else mRvPlaylistItem.loadTopTracksDataFromAws(this, mTopTracksRegionCode);
    }

    private void showPlaylistData() {
        // Loads the thumbnail into mIvThumbnail and a blurred copy into mIvBlur from the same URL.
        mBlurTask = new BlurBitmapGlide(this, mPlaylistBean.thumbUrl, mIvThumbnail, mIvBlur);
        mBlurTask.execute();
        mTvTitle.setText(mPlaylistBean.title);
        // The same title goes to the small and the large TextView, because only their alpha
        // changes as the bar collapses.
        mTvLargeTitle.setText(mPlaylistBean.title);
    }
}
