/*
 * Shows the playback queue as a list in a bottom sheet, with the current video's title and a
 * button that clears the queue. The list and the current position live in
 * RecyclerWatchlistItemAdapter; this class changes them through resetQueue and through EventBus
 * messages it receives only while attached, namely LOAD_NEW_VIDEO, PLAY_NEXT and
 * REMOVE_FROM_QUEUE. Clearing the queue empties the adapter first and then posts CLEAR_ALL_VIDEOS.
 */
package com.welnotec.music.player.youtube.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerWatchlistItemAdapter;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomSheetQueue extends AlertBottomSheet  {
    public RecyclerWatchlistItemAdapter mQueueAdapter;
    public AbsSlidingMusicPanelActivity mActivity;
    public View mRootView;
    public LinearLayoutManager mLayoutManager;
    @BindView(R.id.rv_queue)
    public RecyclerView mRvQueue;
    @BindView(R.id.iv_clear_queue)
    public ImageView mIvClearQueue;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_thumbnail)
    public ImageView mIvThumbnail;


    public BottomSheetQueue(@NonNull AbsSlidingMusicPanelActivity activity) {
        super(activity);
        mActivity = activity;
        // Inflated with no parent; getBehavior relies on setContentView placing it inside the
        // sheet's container.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_queue, null);
        setContentView(mRootView);
        ButterKnife.bind(this, mRootView);
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mLayoutManager = new FixLinearLayoutManager(getContext());
        mRvQueue.setLayoutManager(mLayoutManager);
        mQueueAdapter = new RecyclerWatchlistItemAdapter(mActivity);
        mRvQueue.setAdapter(mQueueAdapter);
    }

    private void initViews() {
        mIvClearQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQueueAdapter.clear();
                EventBus.getDefault().post(new MsgBean(Constants.CLEAR_ALL_VIDEOS,
                        null));
            }
        });
    }

    @Override
    public BottomSheetBehavior getBehavior() {
        // Reads the behavior from the container that holds the content, which exists only once
        // setContentView has run; BottomSheetBehavior.from throws IllegalArgumentException if that
        // container carries no bottom-sheet behavior.
        return BottomSheetBehavior.from((View) mRootView.getParent());
    }

    public int[] getPlayerPosition() {
        // Returns the thumbnail's x and y in screen pixels, in that order.
        int[] location = new int[2];
        mIvThumbnail.getLocationOnScreen(location);
        return location;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadNewVideo(MsgBean msgBean) {
        if(msgBean.msg.equals(Constants.LOAD_NEW_VIDEO)) {
            VideoBean videoBean = (VideoBean) msgBean.obj;
            // Finds the video by equals within the adapter's list; a video not in the list gives
            // position -1.
            mQueueAdapter.setCurrentVideoPos(mQueueAdapter.getVideoList().indexOf(videoBean));
            mTvTitle.setText(videoBean.title);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNext(MsgBean msgBean) {
        if(msgBean.msg.equals(Constants.PLAY_NEXT)) {
            VideoBean videoBean = (VideoBean) msgBean.obj;
            // Places the video right after the current one: with current position 2, a new video
            // is inserted at 3, one found at 5 is moved to 3, and the current video itself is left
            // where it is.
            int index = mQueueAdapter.getVideoList().indexOf(videoBean);
            int currentIndex = mQueueAdapter.getCurrentVideoPos();
            if(index == -1) {
                mQueueAdapter.addData(currentIndex + 1, videoBean);
            }else {
                if(index != currentIndex) {
                    mQueueAdapter.moveData(index, currentIndex + 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFromQueue(MsgBean msgBean) {
        if(msgBean.msg.equals(Constants.REMOVE_FROM_QUEUE)) {
            VideoBean videoBean = (VideoBean) msgBean.obj;
            mQueueAdapter.removeData(videoBean);
        }
    }

    public void resetQueue(ArrayList<VideoBean> list, VideoBean videoBean) {
        // Replaces the whole list and the title; videoBean is read for its title, so it must not
        // be null.
        mQueueAdapter.resetData(list, videoBean);
        mTvTitle.setText(videoBean.title);
    }

    public void scrollToCurrentVideo() {
        // Scrolls so the row before the current one is at the top, leaving one earlier item
        // visible: position 5 puts row 4 at the top, and position 0 stays at 0.
        int offset = Math.max(mQueueAdapter.getCurrentVideoPos() - 1, 0);
        mLayoutManager.scrollToPositionWithOffset(offset, 0);
    }
}
