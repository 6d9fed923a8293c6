/*
 * Shows a list of channels in a RecyclerView. It serves as the channel tab of the online search
 * screen and also appears in other activities such as YoutubeFavoriteActivity. Rows come first
 * from newInstance or saved state. They are replaced later by setAdapterData, or, outside
 * SearchActivity, by the favourites database when an UPDATE_CHANNEL message arrives on EventBus.
 * The fragment is registered on the bus from onAttach to onDetach.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.ui.activities.SearchActivity;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerChannelAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFavoriteActivity;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.GridDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubeShowChannelFragment extends Fragment {

    /**
     * Set by newInstance to the caller's list object as-is, or replaced by the saved list after
     * recreation.
     */
    public ArrayList<ChannelBean> mChannelList = new ArrayList<>();
    public RecyclerView mRvChannel;
    public RecyclerChannelAdapter mChannelAdapter;
    public FavoriteDBHelper mDBHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so each attach registers once; EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored before initRecyclerView so the adapter is built with the saved channels.
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }
        mDBHelper = new FavoriteDBHelper(getActivity(), Constants.COLLECTION_DATABASE);

        initRecyclerView();
        // The RecyclerView itself is the fragment's root view; the container is not used to
        // inflate anything.
        return mRvChannel;
    }

    private void restoreData(Bundle savedInstanceState) {
        mChannelList = savedInstanceState.getParcelableArrayList(Constants.CHANNEL_LIST);
    }

    private void initRecyclerView() {
        mRvChannel = new RecyclerView(getActivity());
        mRvChannel.setLayoutManager(new FixLinearLayoutManager(getActivity()));
        mChannelAdapter = new RecyclerChannelAdapter(getActivity(), mChannelList);
        mRvChannel.setAdapter(mChannelAdapter);

        // The start inset is 3 dp inside YoutubeFavoriteActivity and -7 dp in any other host,
        // converted to pixels.
        int insetStart = UIUtils.dp2px(getActivity(), (getActivity() instanceof YoutubeFavoriteActivity) ? 3 : -7);

        GridDividerItemDecoration dividerItem = new GridDividerItemDecoration(
                1,//水平分割线的高度
                1,//竖直分割线的宽度
                0,//水平分割线的颜色，设置为透明即不显示分割线
                insetStart,
                0,
                0,
                true
        );
        mRvChannel.addItemDecoration(dividerItem);
    }

    public static YoutubeShowChannelFragment newInstance(String tabTitle, @NonNull ArrayList<ChannelBean> list) {
        YoutubeShowChannelFragment frg = new YoutubeShowChannelFragment();
        Bundle args = new Bundle();
        args.putString(Constants.FRAGMENT_TITLE, tabTitle);
        frg.setArguments(args);
        // The list goes in a field, not the arguments, so after recreation it returns only through
        // onSaveInstanceState.
        frg.mChannelList = list;

        return frg;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving compiles only because ChannelBean is Parcelable; restoreData reads it back under
        // the same key.
        outState.putParcelableArrayList(Constants.CHANNEL_LIST, mChannelList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChannel(MsgBean msg) {
        // The favourite lists replace their rows with all favorite channels; the search page's
        // tab keeps its results.
        if (msg.msg.equals(Constants.UPDATE_CHANNEL) && !(getActivity() instanceof SearchActivity)) {
            mChannelAdapter.resetDatas(mDBHelper.queryChannels());
        }
    }

    /**
     * Needs the view to exist, because the adapter is created in onCreateView. Old rows are
     * cleared first. A null list shows the no-network state, which
     * YoutubeSearchOnlineFragment.onFailure sends; an empty list shows the no-data state.
     */
    public void setAdapterData(ArrayList<ChannelBean> list) {
        mChannelAdapter.clear();
        if (list == null) {
            mChannelAdapter.showNoNetwork();
        } else if (list.isEmpty()) {
            mChannelAdapter.showNoData();
        } else {
            mChannelAdapter.addDatas(list);
        }
    }
}
