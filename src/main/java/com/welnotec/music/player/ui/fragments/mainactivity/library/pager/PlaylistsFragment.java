/*
 * Shows the library's playlists in a list and opens a bottom-sheet action menu for each one. A
 * background loader builds the list: the smart "Last added" playlist first, then stored playlists
 * from PlaylistLoader, then folders from the collection database. The result replaces the
 * adapter's data set. Tapping a row's menu goes through menuClick to initMenu, which fills one
 * shared bottom sheet and gives each action a MyClickListener. FolderBean entries are played
 * through YoutubeService and edited through CustomDialog; other playlists go to the music player
 * and the rename and delete dialogs. While the view exists, an UPDATE_PLAYLIST_COUNT event on the
 * EventBus redraws the rows and reloads the list.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.PlaylistAdapter;
import com.welnotec.music.player.dialogs.DeletePlaylistDialog;
import com.welnotec.music.player.dialogs.RenamePlaylistDialog;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.helper.menu.PlaylistMenuHelper;
import com.welnotec.music.player.loader.PlaylistLoader;
import com.welnotec.music.player.misc.WrappedAsyncTaskLoader;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.smartplaylist.LastAddedPlaylist;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.AlertBottomSheet;
import com.welnotec.music.player.youtube.view.CustomDialog;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistsFragment extends AbsLibRecFragment<PlaylistAdapter, LinearLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Playlist>>, PlaylistAdapter.MenuClickCallBack {
    public static final String TAG = "PlaylistsFragment";
    /**
     * The same id is passed to initLoader and restartLoader, so a restart replaces this fragment's
     * running playlist load instead of adding a second one.
     */
    public static final int LOADER_ID = 8;
    /**
     * Created lazily by initMenu and then reused for every playlist; only its content view changes
     * between menus.
     */
    public AlertBottomSheet mBottomSheetDialog;
    /**
     * Set by the ButterKnife bind in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // If a loader with this id already exists, initLoader reuses it and hands back its last
        // result instead of starting a new load.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        // Routes each row's menu tap to menuClick.
        getAdapter().setMenuClickCallBack(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the sheet when the fragment leaves the foreground; the instance is kept so
        // initMenu can reuse it.
        if(mBottomSheetDialog != null){
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Each menu row is a container holding R.id.img and R.id.text children. This sets the icon and
     * label and attaches a listener that carries this playlist and sheet.
     */
    private void initItemDataAndEvent(View view, int resId, int imgId, int textId, Playlist playlist, AlertBottomSheet bottomSheet){
        view.findViewById(resId).setOnClickListener(new MyClickListener(playlist, bottomSheet));
        ((ImageView)view.findViewById(resId).findViewById(R.id.img)).setImageResource(imgId);
        ((TextView)view.findViewById(resId).findViewById(R.id.text)).setText(textId);
    }

    @NonNull
    @Override
    public PlaylistAdapter createAdapter() {
        // When the adapter is recreated, the current rows are passed on, so the list does not go
        // blank until the next load finishes.
        List<Playlist> dataSet = getAdapter() == null ? new ArrayList<>() : getAdapter().getDataSet();
        return new PlaylistAdapter(getLibraryFragment().getMainActivity(), dataSet, R.layout.item_list_single_row_playlist, getLibraryFragment());
    }

    @NonNull
    @Override
    public LinearLayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public int getEmptyMessage() {
        return R.string.no_playlists;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_activity_playlists;
    }

    /**
     * A new content view is inflated on every call, so listeners bound to a previously chosen
     * playlist are dropped with the old view.
     */
    public void initMenu(Playlist playlist) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_bottom_sheet_playlist_fragment, null, false);
        // The first call creates the sheet; later calls only replace its content.
        if(mBottomSheetDialog == null){
            synchronized (PlaylistsFragment.class) {
                if (mBottomSheetDialog == null) {
                    mBottomSheetDialog = new AlertBottomSheet(getActivity());
                }
            }
        }
        mBottomSheetDialog.setContentView(view);
        // design_bottom_sheet is the Material bottom sheet container. Clearing its color lets the
        // inflated layout's own background show.
        mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        initItemDataAndEvent(view, R.id.play_all,  R.drawable.ic_miniplayer_play_all, R.string.action_play_all, playlist, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.rename,  R.drawable.ic_miniplayer_rename, R.string.action_rename, playlist, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.delete,  R.drawable.ic_miniplayer_delete_from_device, R.string.action_delete, playlist, mBottomSheetDialog);

        // Rename and delete are hidden for "defaultName", the localized favorites playlist and the
        // smart "Last added" playlist, which has no stored row.
        // INVISIBLE keeps their space, so the other rows do not shift. A null name throws here.
        if(playlist.name.equals(FolderBean.DEFAULT_NAME) || playlist.name.equals(getString(R.string.favorites)) || playlist instanceof LastAddedPlaylist){
            view.findViewById(R.id.rename).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
        }else {
            view.findViewById(R.id.rename).setVisibility(View.VISIBLE);
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }
        mBottomSheetDialog.setAlertWindowType();
        mBottomSheetDialog.show();
    }

    /**
     * Creating a playlist here requires the draw-over-other-apps permission.
     */
    @Override
    public void initPlayButtonEvent() {
        if(SettingsCompat.canDrawOverlays(getActivity())) {     //如果拥有权限就创建播放列表
            CustomDialog.showChooseCreatePlaylistTypeDialog(getActivity(), getChildFragmentManager());
        }else {
            // Without the permission, only the request dialog appears and no playlist is created
            // for this tap.
            CustomDialog.showRequestAlertPermissionDialog(getActivity());
        }
    }

    @Override
    public void menuClick(View view, Playlist playlist, int position) {
        // Only the playlist is used; the sheet is rebuilt for it on each tap.
        initMenu(playlist);
    }

    @Override
    public Loader<ArrayList<Playlist>> onCreateLoader(int id, Bundle args) {
        return new AsyncPlaylistLoader(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register in onCreateView, which runs again when the view is made again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Playlist>> loader, ArrayList<Playlist> data) {
        // The loaded list replaces the whole data set, so rows removed from storage disappear as
        // well.
        getAdapter().swapDataSet(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Playlist>> loader) {
        // Empties the adapter so it no longer holds the reset loader's list.
        getAdapter().swapDataSet(new ArrayList<>());
    }

    @Override
    public void onMediaStoreChanged() {
        // Drops the current result and loads again; the new list arrives through onLoadFinished.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base setup, the list gets an 8 dp top margin. The cast requires the recycler
        // view to sit inside a RelativeLayout.
        super.onViewCreated(view, savedInstanceState);
        ((RelativeLayout.LayoutParams) view.findViewById(R.id.recycler_view).getLayoutParams()).topMargin = UIUtils.dp2px(getActivity(), 8.0F);
    }

    /**
     * Only UPDATE_PLAYLIST_COUNT is handled. The first attached child gets initHeaderFunc if one
     * is laid out; it can be null while the list is empty or not yet laid out. The adapter is then
     * re-swapped with its own data set to redraw the rows, and the list is loaded again.
     */
    @Subscribe
    public void updateTrackCount(BaseEvent.CommonEvent event){
        if(event.equals(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT) && getAdapter() != null){
            View firstRow = recyclerView.getChildAt(0);
            if (firstRow != null) {
                getAdapter().initHeaderFunc(firstRow);
            }
            getAdapter().swapDataSet(getAdapter().getDataSet());
            // Folders may have been created, renamed or deleted too.
            onMediaStoreChanged();
        }
    }

    /**
     * Static, so the loader holds no reference to the fragment; it works only with the context
     * handed to it.
     */
    private static class AsyncPlaylistLoader extends WrappedAsyncTaskLoader<ArrayList<Playlist>> {

        public AsyncPlaylistLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Playlist> loadInBackground() {
            return getAllPlaylists(getContext());
        }

        /**
         * The order is fixed. For example, with 2 stored playlists and 3 folders the list has 6
         * entries: index 0 is Last added, 1 to 2 are stored playlists, and 3 to 5 are folders.
         */
        public static ArrayList<Playlist> getAllPlaylists(Context context) {
            ArrayList<Playlist> playlists = new ArrayList<>();
            playlists.add(new LastAddedPlaylist(context));
            playlists.addAll(PlaylistLoader.getAllPlaylists(context));
            playlists.addAll(new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE).queryFoldersWithDefault());
            return playlists;
        }
    }

    /**
     * Not static, because each action calls the fragment's getActivity().
     */
    class MyClickListener implements View.OnClickListener{

        public Playlist mPlaylist;
        public AlertBottomSheet mBottomSheetDialog;
        public MyClickListener(Playlist playlist, AlertBottomSheet bottomSheet) {
            mPlaylist = playlist;
            mBottomSheetDialog = bottomSheet;
        }

        @Override
        public void onClick(View view) {
            // With no playlist the tap is ignored, and the sheet stays open because the dismiss
            // below is skipped.
            if(mPlaylist == null){
                return;
            }
            switch (view.getId()){
                case R.id.play_all:
                    // Folders are played as video lists by YoutubeService, which also needs the
                    // overlay permission.
                    if(mPlaylist instanceof FolderBean){
                        FavoriteDBHelper favoriteDBHelper = new FavoriteDBHelper(getActivity(), Constants.COLLECTION_DATABASE);
                        if(SettingsCompat.canDrawOverlays(getActivity())) {
                            App.showCPIfNecessary();
                            Intent intent = new Intent(getActivity(), YoutubeService.class);
                            // The video list goes through VideoDataHolder and is set before
                            // startService. Only the start index, 0, travels in the intent.
                            VideoDataHolder.setVideoList(favoriteDBHelper.queryVideos(mPlaylist.name));
                            intent.putExtra(Constants.VIDEO_POS, 0);
                            getActivity().startService(intent);
                        }else {
                            CustomDialog.showRequestAlertPermissionDialog(getActivity());
                        }
                    }else {
                        // The playlist's songs are copied into a new list and queued from index 0.
                        MusicPlayerRemote.openQueue(new ArrayList<>(PlaylistMenuHelper.getPlaylistSongs(getActivity(), mPlaylist)), 0, true);
                    }
                    break;
                case R.id.rename:
                    if(mPlaylist instanceof FolderBean){
                        // Folders are renamed by name through CustomDialog; stored playlists are
                        // renamed by id.
                        CustomDialog.showRenamePlaylistDialog(getActivity(), mPlaylist.name);
                    }else {
                        RenamePlaylistDialog.create(mPlaylist.id).show(getActivity().getSupportFragmentManager(), "RENAME_PLAYLIST");
                    }
                    break;
                case R.id.delete:
                    if(mPlaylist instanceof FolderBean){
                        CustomDialog.showDeletePlaylistDialog(getActivity(), mPlaylist.name);
                    }else {
                        // The delete dialog receives the whole playlist object, not just its id.
                        DeletePlaylistDialog.create(mPlaylist).show(getActivity().getSupportFragmentManager(), "DELETE_PLAYLIST");
                    }
                    break;
            }
            // Runs after every action, including a view id that matches no case.
            if(mBottomSheetDialog != null){
                mBottomSheetDialog.dismiss();
            }
        }
    }
}
