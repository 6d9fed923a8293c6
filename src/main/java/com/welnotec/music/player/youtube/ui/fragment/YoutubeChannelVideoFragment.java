/*
 * Shows the videos of one YouTube channel in a list, using the same layout and list view as the
 * channel playlist screen but its video set-up and load methods. newInstance stores a title and a
 * ChannelBean as arguments. onCreateView reads the bean back and inflates the layout, and initView
 * wires the list to a swipe-refresh spinner before loading.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;

public class YoutubeChannelVideoFragment extends Fragment {

    public ChannelBean mChannelBean;
    public View mRootView;

    public static YoutubeChannelVideoFragment newInstance(String title, ChannelBean bean) {
        YoutubeChannelVideoFragment fragment = new YoutubeChannelVideoFragment();
        Bundle args = new Bundle();
        args.putString(Constants.FRAGMENT_TITLE, title);
        args.putParcelable(Constants.CHANNEL_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is non-null only for instances made by newInstance. A null bean leaves
        // the load in initView unrun.
        mChannelBean = getArguments().getParcelable(Constants.CHANNEL_BEAN);
        mRootView = inflater.inflate(R.layout.layout_youtube_recycler_list, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        SwipeRefreshLayout swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        // Manual pull-to-refresh is disabled, while the spinner is switched on at once to show
        // that the initial load is in progress.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(true);
        PlaylistItemRecyclerView playlistItemRecyclerView = mRootView.findViewById(R.id.rv_youtube_list);
        // The list is put into its video mode and given the spinner before any data request is
        // made.
        playlistItemRecyclerView.initVideoPart(getActivity());
        playlistItemRecyclerView.attachToSwipeRefresh(swipeRefreshLayout);
        if (mChannelBean != null) {
            playlistItemRecyclerView.loadChannelVideoData(getActivity(),mChannelBean);
        }
    }

}
