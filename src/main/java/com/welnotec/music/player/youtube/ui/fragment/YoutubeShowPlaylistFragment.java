/*
 * Shows the user's YouTube playlists in a FixedRecyclerView fed by its own adapter, and inside
 * YoutubeFavoriteActivity also their folders. onCreateView picks the layout by host activity. The
 * favourites host gets an inflated layout with a create-folder link and two collapse toggles bound
 * through ButterKnife, while any other host gets a bare playlist list. Playlist data comes from
 * newInstance, from saved state, or later from setAdapterData; folders, and playlists on refresh,
 * are read from FavoriteDBHelper. While attached, the fragment listens on the default EventBus and
 * reloads from the database when a matching MsgBean arrives.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnotec.music.player.R;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerFolderAdapter;
import com.welnotec.music.player.youtube.adapter.RecyclerPlaylistAdapter;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFavoriteActivity;
import com.welnotec.music.player.youtube.ui.activity.YoutubePlaylistDetailActivity;
import com.welnotec.music.player.youtube.view.CustomDialog;
import com.welnotec.music.player.youtube.view.FixedRecyclerView;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubeShowPlaylistFragment extends Fragment implements View.OnClickListener {

    /**
     * Pending delayed hide posted by toggleRecyclerShown; kept in a field so a later toggle can
     * cancel it before it runs.
     */
    public Runnable mToggleRunnable;

    @BindView(R.id.tv_create_folder)
    public TextView mTvCreateFolder;
    // 折叠文件夹按钮
    @BindView(R.id.btn_collapse_folder)
    public ToggleButton mBtnCollapseFolder;
    // 折叠播放列表按钮
    @BindView(R.id.btn_collapse_playlist)
    public ToggleButton mBtnCollapsePlaylist;
    // 文件夹Recycler view
    @BindView(R.id.rv_folder)
    public FixedRecyclerView mRvFolder;
    // 播放列表Recycler view
    @BindView(R.id.rv_playlist)
    public FixedRecyclerView mRvPlaylist;

    public Unbinder mUnbinder;
    public FavoriteDBHelper mDBHelper;
    /**
     * Handed to the playlist adapter when the view is built, so newInstance or restoreData must
     * set it before onCreateView creates the adapter; it is also what onSaveInstanceState writes
     * out.
     */
    public ArrayList<PlaylistBean> mPlaylistList;
    public RecyclerFolderAdapter mFolderAdapter;
    public RecyclerPlaylistAdapter mPlaylistAdapter;

    public YoutubeShowPlaylistFragment() {
        mPlaylistList = new ArrayList<>();
    }

    /**
     * Only the title goes into the arguments; the list is held in the field. When the framework
     * recreates the fragment through the empty constructor, the list comes back only through
     * onSaveInstanceState and restoreData.
     */
    public static YoutubeShowPlaylistFragment newInstance(String title, @NonNull ArrayList<PlaylistBean> playlistList) {
        YoutubeShowPlaylistFragment fragment = new YoutubeShowPlaylistFragment();
        Bundle args = new Bundle();
        args.putString(Constants.FRAGMENT_TITLE, title);
        fragment.setArguments(args);
        fragment.mPlaylistList = playlistList;
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its checked state before the click listener runs, so checked here
        // means the user has just collapsed that section.
        switch (view.getId()) {
            case R.id.tv_create_folder:
                // Creating a folder needs the overlay permission; without it the user is shown the
                // permission request instead of the dialog.
                if (SettingsCompat.canDrawOverlays(getActivity())) {
                    CustomDialog.showCreatePlaylistDialog(getActivity(), null);
                } else {
                    CustomDialog.showRequestAlertPermissionDialog(getActivity());
                }
                break;
            case R.id.btn_collapse_folder:
                boolean folderShown = !mBtnCollapseFolder.isChecked();
                mFolderAdapter.setShown(folderShown);
                // Besides telling the adapter, the folder list itself is hidden or shown as a
                // view; the playlist case below only updates its adapter.
                toggleRecyclerShown(mRvFolder, folderShown);
                break;
            case R.id.btn_collapse_playlist:
                boolean playlistShown = !mBtnCollapsePlaylist.isChecked();
                mPlaylistAdapter.setShown(playlistShown);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 恢复数据
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }

        // Must exist before initFolderRecyclerView, which queries folders from it, and before any
        // EventBus reload uses it.
        mDBHelper = new FavoriteDBHelper(getActivity(), Constants.COLLECTION_DATABASE);
        if (getActivity() instanceof YoutubeFavoriteActivity) {
            View view = inflater.inflate(R.layout.fragment_youtube_favorite_playlist, container, false);
            mUnbinder = ButterKnife.bind(this, view);
            initFolderRecyclerView();
            initPlaylistRecyclerView();
            initViews();
            return view;
        } else {
            // No layout is inflated here, so nothing is bound: mUnbinder, mRvFolder,
            // mFolderAdapter and the header views stay null for this host.
            mRvPlaylist = new FixedRecyclerView(getActivity());
            initPlaylistRecyclerView();
            return mRvPlaylist;
        }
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
        outState.putParcelableArrayList(Constants.PLAYLIST_LIST, mPlaylistList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解除ButterKnife绑定
        if (mUnbinder != null) {
            // mUnbinder is null when the bare list was built in onCreateView, because no binding
            // was made then.
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 恢复保存的数据
     */
    private void restoreData(Bundle savedInstanceState) {
        mPlaylistList = savedInstanceState.getParcelableArrayList(Constants.PLAYLIST_LIST);
    }

    private void initFolderRecyclerView() {
        // 设置RecyclerView的LayoutManager
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(getActivity());
        mRvFolder.setLinearLayoutManager(layoutManager);
        // 设置RecyclerView的Adapter
        mFolderAdapter = new RecyclerFolderAdapter(getActivity(), mDBHelper.queryFolders());
        mRvFolder.setAdapter(mFolderAdapter);
        mRvFolder.setFocusableInTouchMode(false);
        mRvFolder.requestFocus();
    }

    private void initPlaylistRecyclerView() {
        // 设置RecyclerView的LayoutManager
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(getActivity());
        mRvPlaylist.setLinearLayoutManager(layoutManager);
        // 设置RecyclerView的Adapter
        mPlaylistAdapter = new RecyclerPlaylistAdapter(getActivity(), mPlaylistList);
        mRvPlaylist.setAdapter(mPlaylistAdapter);
        mRvPlaylist.setFocusableInTouchMode(false);
        mRvPlaylist.requestFocus();
    }

    private void initViews() {
        mTvCreateFolder.setOnClickListener(this);

        // The label is the string plus the count, e.g. three folders give the folder string
        // followed by (3). On and off texts get the same string, so toggling keeps the label. The
        // event handlers call this again to refresh the counts.
        String folderTitle = getString(R.string.favorite_playlist_folder) + "(" + mFolderAdapter.getFolderList().size() + ")";
        mBtnCollapseFolder.setText(folderTitle);
        mBtnCollapseFolder.setTextOn(folderTitle);
        mBtnCollapseFolder.setTextOff(folderTitle);
        mBtnCollapseFolder.setOnClickListener(this);

        String playlistTitle = getString(R.string.favorite_playlist_playlist) + "(" + mPlaylistAdapter.getPlaylistList().size() + ")";
        mBtnCollapsePlaylist.setText(playlistTitle);
        mBtnCollapsePlaylist.setTextOn(playlistTitle);
        mBtnCollapsePlaylist.setTextOff(playlistTitle);
        mBtnCollapsePlaylist.setOnClickListener(this);
    }

    private void toggleRecyclerShown(final RecyclerView recyclerView, boolean isShown) {
        // Cancels any hide still pending, so showing a list right after hiding it is not undone by
        // the old runnable. Showing is immediate, while hiding is posted to run 450 ms later.
        recyclerView.removeCallbacks(mToggleRunnable);
        if (isShown) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // 延迟隐藏列表
            mToggleRunnable = new Runnable() {

                @Override
                public void run() {
                    recyclerView.setVisibility(View.GONE);
                }
            };
            recyclerView.postDelayed(mToggleRunnable, 450L);
        }
    }

    /**
     * Needs onCreateView to have run, since it uses mPlaylistAdapter. Clearing first makes each
     * call replace what is shown: null gives the no-network state, an empty list the no-data
     * state, and anything else the items.
     */
    public void setAdapterData(ArrayList<PlaylistBean> playlistList) {
        mPlaylistAdapter.clear();
        if (playlistList == null) {
            mPlaylistAdapter.showNoNetwork();
        } else if (playlistList.isEmpty()) {
            mPlaylistAdapter.showNoData();
        } else {
            mPlaylistAdapter.addDatas(playlistList);
        }
    }

    /**
     * Runs on the main thread, so the adapters and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFolder(MsgBean bean) {
        // Every MsgBean reaches both handlers; the msg text picks which one acts.
        // Only YoutubeFavoriteActivity shows folders; the bare list has no folder adapter. The
        // header is left while the view is destroyed, since its bound views are unbound then.
        if (bean.msg.equals(Constants.UPDATE_FOLDER) && getActivity() instanceof YoutubeFavoriteActivity) {
            mFolderAdapter.resetDatas(mDBHelper.queryFolders());
            if (getView() != null) initViews();
        }
    }

    /**
     * In YoutubePlaylistDetailActivity only the bare playlist list is reloaded, since that host
     * has no header to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlaylist(MsgBean bean) {
        if (bean.msg.equals(Constants.UPDATE_PLAYLIST) && (getActivity() instanceof YoutubeFavoriteActivity || getActivity() instanceof YoutubePlaylistDetailActivity)) {
            // Reloads from the database rather than taking data from the event. initViews then
            // refreshes the header counts, which only YoutubeFavoriteActivity's layout has, while
            // its view exists.
            mPlaylistAdapter.resetDatas(mDBHelper.queryPlaylists());
            if (getActivity() instanceof YoutubeFavoriteActivity && getView() != null) initViews();
        }
    }

}
