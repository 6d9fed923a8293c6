/*
 * Shows a list of YouTube videos in a RecyclerView built in code and fed by a
 * RecyclerPlaylistItemAdapter. The list comes from newInstance, from saved state, or later from
 * setAdapterData. While attached, the fragment follows favourite toggles posted on the default
 * EventBus and, in the favourites host, adds or removes the video in the shown list.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerPlaylistItemAdapter;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFavoriteActivity;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.GridDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubeShowVideoFragment extends Fragment {

    public RecyclerPlaylistItemAdapter mVideoAdapter;
    public ArrayList<VideoBean> mVideoList;
    public RecyclerView mRvVideo;

    public YoutubeShowVideoFragment() {
        mVideoList = new ArrayList<>();
    }

    /**
     * Only the title goes into the arguments; the list is kept in the field and survives
     * recreation only through onSaveInstanceState and restoreData.
     */
    public static YoutubeShowVideoFragment newInstance(String title, @NonNull ArrayList<VideoBean> videoList) {
        YoutubeShowVideoFragment fragment = new YoutubeShowVideoFragment();
        Bundle args = new Bundle();
        args.putString(Constants.FRAGMENT_TITLE, title);
        fragment.setArguments(args);
        fragment.mVideoList = videoList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 恢复数据
        if (savedInstanceState != null) {
            // Restored before initRecyclerView so the new adapter receives the saved list instead
            // of the empty one from the constructor.
            restoreData(savedInstanceState);
        }

        initRecyclerView();
        return mRvVideo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存数据
        outState.putParcelableArrayList(Constants.VIDEO_LIST, mVideoList);
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onAttach, so favourite toggles are followed only between
        // attach and detach.
        super.onDetach();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 恢复保存的数据
     */
    private void restoreData(Bundle savedInstanceState) {
        mVideoList = savedInstanceState.getParcelableArrayList(Constants.VIDEO_LIST);
    }

    private void initRecyclerView() {
        // A fresh RecyclerView is made on each onCreateView call; no layout is inflated and the
        // container is not used.
        mRvVideo = new RecyclerView(getActivity());
        mRvVideo.setLayoutManager(new FixLinearLayoutManager(getActivity()));
        mVideoAdapter = new RecyclerPlaylistItemAdapter(getActivity(), mVideoList);
        mRvVideo.setAdapter(mVideoAdapter);

        // 添加分割线
        if (getActivity() instanceof YoutubeFavoriteActivity) {
            // The spacing is given in dp and converted to pixels for the current screen; the
            // divider is added only in the favourites host.
            int space = UIUtils.dp2px(getActivity(), 10.0F);
            RecyclerView.ItemDecoration lineDecoration = new GridDividerItemDecoration(1, 1, 0, space, 0, 0, true);
            mRvVideo.addItemDecoration(lineDecoration);
        }
    }

    /**
     * Needs onCreateView to have run, since it uses mVideoAdapter. Clearing first makes each call
     * replace what is shown: null gives the no-network state, an empty list the no-data state, and
     * anything else the items.
     */
    public void setAdapterData(ArrayList<VideoBean> videoList) {
        mVideoAdapter.clear();
        if (videoList == null) {
            mVideoAdapter.showNoNetwork();
        } else if (videoList.isEmpty()) {
            mVideoAdapter.showNoData();
        } else {
            mVideoAdapter.addDatas(videoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleFavoriteVideo(MsgBean bean) {
        // For this message the event object must be a VideoBean, or the cast below fails.
        if (bean.msg.equals(Constants.TOGGLE_FAVORITE_VIDEO) && getActivity() instanceof YoutubeFavoriteActivity) {
            VideoBean videoBean = (VideoBean) bean.obj;
            // Whether the video is already a favourite is decided by VideoBean equality against
            // mVideoList. A new favourite is inserted at position 0, so it appears first.
            if (mVideoList.contains(videoBean)) {
                // 在收藏列表移除收藏视频
                mVideoAdapter.removeData(videoBean);
            } else {
                // 添加到收藏列表
                mVideoAdapter.addData(0, videoBean);
            }
        }
    }

}
