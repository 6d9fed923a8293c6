/*
 * Lists the videos stored in one favourite folder under a collapsing header with a blurred
 * thumbnail background. The folder is named by FOLDER_NAME from the intent, or from saved state
 * after recreation. onCreate binds views, reads the folder name, sets up the header fade and
 * disables pull-to-refresh. It then loads the folder's videos from the collection database into
 * the adapter and fills the header from the adapter's list. Two event-bus subscribers change the
 * adapter when a video is toggled or removed and redraw the header. mBlurTask holds the latest
 * blur task so it can be cancelled.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerFolderItemAdapter;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.bitmap.BlurBitmapGlide;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubeFolderActivity extends AbsSlidingMusicPanelActivity {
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

    public String mFolderName;
    public BlurBitmapGlide mBlurTask;
    public RecyclerFolderItemAdapter mAdapter;

    private void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the collapse offset into an alpha from 1 (expanded) to 0 (collapsed).
                // Example: height 300, minimum 100 and status bar 50 give a range of 150. An
                // offset of -75 gives -75/150 + 1 = 0.5, and -150 gives 0.
                float offsetAlpha = (float) verticalOffset / (appBarLayout.getHeight() - mCollapsingToolbar.getMinimumHeight()
                        - UIUtils.getStatusBarHeight(YoutubeFolderActivity.this)) + 1.0f;
                mIvThumbnail.setAlpha(offsetAlpha);
                mTvTitle.setAlpha(offsetAlpha);
                // The large title is fully shown only when the small views have reached alpha 0 or
                // below, that is, fully collapsed. Otherwise it is hidden.
                offsetAlpha = offsetAlpha > 0 ? 0 : 1;
                mTvLargeTitle.setAlpha(offsetAlpha);
            }
        });

        // The subscribe button is not offered on this screen.
        mBtnSubscribe.setVisibility(View.GONE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        // A new helper is opened for this one query. The subscribers below also open their own
        // helper.
        FavoriteDBHelper dbHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        RecyclerView recyclerView = findViewById(R.id.rv_youtube_list);
        recyclerView.setLayoutManager(new FixLinearLayoutManager(this));
        // The adapter gets the folder name as well as its videos.
        mAdapter = new RecyclerFolderItemAdapter(this, dbHelper.queryVideos(mFolderName), mFolderName);
        recyclerView.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(false);
    }

    private void showFolderData() {
        // The default folder shows a localised title instead of its stored name.
        String title = mFolderName.equals(FolderBean.DEFAULT_NAME) ? getString(R.string.favorite_songs) : mFolderName;
        mTvTitle.setText(title);
        mTvLargeTitle.setText(title);

        // The header is read back from the adapter, so it reflects adds and removes made by the
        // subscribers.
        ArrayList<VideoBean> videoBeanList = mAdapter.getVideoList();
        if (!videoBeanList.isEmpty()) {
            VideoBean videoBean = videoBeanList.get(0);
            // Kept in a field so onDestroy, or the next call here, can cancel it.
            if (mBlurTask != null)
                mBlurTask.cancelTask();
            mBlurTask = new BlurBitmapGlide(this, videoBean.thumbUrl, mIvThumbnail, mIvBlur);
            mBlurTask.execute();
        } else {
            // An empty folder gets solid colours in place of a thumbnail and blur.
            mIvThumbnail.setImageDrawable(new ColorDrawable(Color.BLACK));
            mIvBlur.setImageDrawable(new ColorDrawable(Color.parseColor("#575757")));
        }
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

        // Saved state takes precedence over the intent, so the same folder reloads after
        // recreation.
        mFolderName = savedInstanceState == null ?
                getIntent().getStringExtra(Constants.FOLDER_NAME) :
                savedInstanceState.getString(Constants.FOLDER_NAME);

        mCardHasPaddingTop = true;
        initAppBarLayout();
        initSwipeRefreshLayout();
        initRecyclerView();
        showFolderData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.FOLDER_NAME, mFolderName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleFavoriteVideo(MsgBean msgBean) {
        // Only the default folder mirrors favourite toggles. Other folders ignore this message.
        if (msgBean.msg.equals(Constants.TOGGLE_FAVORITE_VIDEO) &&
                mFolderName.equals(FolderBean.DEFAULT_NAME)) {
            VideoBean itemBean = (VideoBean) msgBean.obj;
            FavoriteDBHelper dbHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
            // The event does not say whether the video was added or removed. The database is
            // checked: if the video is now in the default folder it is added to the list,
            // otherwise it is removed.
            if (dbHelper.containsVideo(FolderBean.DEFAULT_NAME, itemBean))
                mAdapter.addData(itemBean);
            else mAdapter.removeData(itemBean);

            showFolderData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFromFolder(MsgBean msgBean) {
        // The video is removed from the adapter without checking which folder the message
        // concerns.
        if (msgBean.msg.equals(Constants.REMOVE_FROM_FOLDER)) {
            VideoBean videoBean = (VideoBean) msgBean.obj;
            mAdapter.removeData(videoBean);
            showFolderData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last blur task started by showFolderData, if there is one.
        if (mBlurTask != null)
            mBlurTask.cancelTask();
    }

}
