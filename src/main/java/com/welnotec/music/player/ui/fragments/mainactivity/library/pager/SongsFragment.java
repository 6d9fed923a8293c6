/*
 * Lists all songs on the device in a grid or list and offers a bottom-sheet menu of actions for
 * each song. A background loader reads songs through SongLoader, drops short ones when a
 * preference asks for it, and hands the list to the adapter. Grid size, landscape grid size and
 * colored footers are read from and saved to PreferenceUtil. createAdapter picks
 * ShuffleButtonSongAdapter whenever the grid size is within the list limit. A row's menu tap goes
 * through menuClick to initMenu, which builds the sheet with the song's current favorite state.
 * MyClickListener then runs the chosen action and closes the sheet.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.base.AbsMultiSelectAdapter;
import com.welnotec.music.player.adapter.song.ShuffleButtonSongAdapter;
import com.welnotec.music.player.adapter.song.SongAdapter;
import com.welnotec.music.player.dialogs.AddToPlaylistDialog;
import com.welnotec.music.player.dialogs.DeleteSongsDialog;
import com.welnotec.music.player.dialogs.SongDetailDialog;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.interfaces.PaletteColorHolder;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.misc.WrappedAsyncTaskLoader;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.ui.activities.tageditor.SongTagEditorActivity;
import com.welnotec.music.player.ui.fragments.mainactivity.library.LibraryFragment;
import com.welnotec.music.player.util.MusicUtil;
import com.welnotec.music.player.util.PreferenceUtil;
import com.welnotec.music.player.views.FixGridLayoutManager;
import com.welnotec.music.player.youtube.view.AlertBottomSheet;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SongsFragment extends AbsLibCustomFragment<SongAdapter, GridLayoutManager> implements LoaderManager.LoaderCallbacks<ArrayList<Song>>, AbsMultiSelectAdapter.MenuClickCallBack {

    /**
     * Used by both initLoader and restartLoader, so a media change replaces the running song load.
     */
    public static final int LOADER_ID = 9;
    public static final String TAG = "SongsFragment";
    /**
     * A single sheet, created on first use in initMenu and reused after that.
     */
    public AlertBottomSheet mBottomSheetDialog;
    public Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Reuses an existing loader with this id and its last result, for example when the view is
        // rebuilt.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        // Sends each row's menu tap to menuClick.
        getAdapter().setMenuClickCallBack(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open sheet when the fragment pauses; the instance stays for reuse.
        if(mBottomSheetDialog != null){
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Sets the icon and label children of one menu row and binds a listener that holds this song
     * and the sheet.
     */
    private void initItemDataAndEvent(View view, int resId, int imgId, int textId, Song song, AlertBottomSheet bottomSheet){
        view.findViewById(resId).setOnClickListener(new MyClickListener(song, bottomSheet));
        ((ImageView)view.findViewById(resId).findViewById(R.id.img)).setImageResource(imgId);
        ((TextView)view.findViewById(resId).findViewById(R.id.text)).setText(textId);
    }

    @NonNull
    @Override
    public SongAdapter createAdapter() {
        int itemLayoutRes = getItemLayoutRes();
        // The chosen item layout is reported to the base class first and then used for every row
        // of the new adapter.
        notifyLayoutResChanged(itemLayoutRes);
        boolean usePalette = loadUsePalette();
        // Keeps the current songs when the adapter is rebuilt, for example after a grid size
        // change.
        ArrayList<Song> dataSet = getAdapter() == null ? new ArrayList<>() : getAdapter().getDataSet();
        // For example, if the list limit is 2, grid sizes 1 and 2 give ShuffleButtonSongAdapter
        // and sizes of 3 or more give plain SongAdapter.
        if (getGridSize() <= getMaxGridSizeForList()) {
            return new ShuffleButtonSongAdapter(getLibraryFragment().getMainActivity(), dataSet, itemLayoutRes, usePalette, getLibraryFragment());
        }
        return new SongAdapter(getLibraryFragment().getMainActivity(), dataSet, itemLayoutRes, usePalette, getLibraryFragment());
    }

    @NonNull
    @Override
    public GridLayoutManager createLayoutManager() {
        // The span count comes from the current grid size; setGridSize changes it later on this
        // same manager.
        return new FixGridLayoutManager(getActivity(), getGridSize());
    }

    @Override
    public int getEmptyMessage() {
        return R.string.no_songs;
    }

    public void initMenu(Song song) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_bottom_sheet_song_fragment, null, false);
        if(mBottomSheetDialog == null){
            synchronized (SongsFragment.class) {
                if (mBottomSheetDialog == null) {
                    mBottomSheetDialog = new AlertBottomSheet(getActivity());
                }
            }
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        // The favorite state is read when the sheet opens. For a favorite song, the row shows the
        // unfavorite icon and label, matching what a tap will do.
        boolean isFavorite = MusicUtil.isFavorite(getActivity(), song);
        int drawableId = isFavorite ? R.drawable.ic_miniplayer_favorite : R.drawable.ic_miniplayer_unfavorite;
        int strId = isFavorite ? R.string.action_unfavorite : R.string.action_favorite;
        // Each row's listener carries the same song, so all eight actions apply to the song whose
        // menu was tapped.
        initItemDataAndEvent(view, R.id.play_next_button,  R.drawable.ic_miniplayer_play_next, R.string.action_play_next, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.add_to_favorite,  drawableId, strId, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.add_to_list,  R.drawable.ic_miniplayer_add_to_list, R.string.add_to_ellipsis, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.ring_tone,  R.drawable.ic_miniplayer_ring, R.string.ringtone, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.share,  R.drawable.ic_miniplayer_share, R.string.action_share, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.details,  R.drawable.ic_miniplayer_detail, R.string.action_details, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.tag_editor,  R.drawable.ic_miniplayer_tag_editor, R.string.action_tag_editor, song, mBottomSheetDialog);
        initItemDataAndEvent(view, R.id.delete,  R.drawable.ic_miniplayer_delete_from_device, R.string.action_delete, song, mBottomSheetDialog);

        mBottomSheetDialog.setAlertWindowType();
        mBottomSheetDialog.show();
    }

    @Override
    public int loadGridSize() {
        // Read from preferences on every call; nothing is cached in the fragment.
        return PreferenceUtil.getInstance(getActivity()).getSongGridSize(getActivity());
    }

    @Override
    public int loadGridSizeLand() {
        return PreferenceUtil.getInstance(getActivity()).getSongGridSizeLand(getActivity());
    }

    @Override
    public boolean loadUsePalette() {
        return PreferenceUtil.getInstance(getActivity()).songColoredFooters();
    }

    /**
     * Only the song is used; the position has no effect on the sheet.
     */
    @Override
    public void menuClick(Song song, int position) {
        initMenu(song);
    }

    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        return new AsyncSongLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        // The loaded list replaces the adapter's whole data set.
        getAdapter().swapDataSet(data);
    }

    /**
     * On reset the adapter keeps its current songs.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<Song>> loader) {

    }

    @Override
    public void onMediaStoreChanged() {
        // Reloads all songs after a media store change; the new list arrives through
        // onLoadFinished.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void saveGridSize(int gridSize) {
        // Only stores the size; setGridSize applies it to the visible list.
        PreferenceUtil.getInstance(getActivity()).setSongGridSize(gridSize);
    }

    @Override
    public void saveGridSizeLand(int gridSize) {
        PreferenceUtil.getInstance(getActivity()).setSongGridSizeLand(gridSize);
    }

    @Override
    public void saveUsePalette(boolean usePalette) {
        PreferenceUtil.getInstance(getActivity()).setSongColoredFooters(usePalette);
    }

    @Override
    public void setGridSize(int gridSize) {
        // The span count changes first, then every row is rebound so it fits the new column width.
        getLayoutManager().setSpanCount(gridSize);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setUsePalette(boolean usePalette) {
        getAdapter().usePalette(usePalette);
    }

    @Override
    public void updateToolbar() {
        // The cast requires the parent to be a LibraryFragment with its view created.
        Toolbar toolbar = ((LibraryFragment) getParentFragment()).getView().findViewById(R.id.toolbar);
        // Toggles the visibility: VISIBLE becomes INVISIBLE, and any other state, GONE included,
        // becomes VISIBLE.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Static, so a long load does not hold on to the fragment.
     */
    private static class AsyncSongLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public AsyncSongLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            ArrayList<Song> songs = SongLoader.getAllSongs(getContext());
            // When the preference is on, removeSongByDuration filters the loaded list in place
            // before it is returned.
            if (PreferenceUtil.getInstance(getContext()).ignoreSongsLessThan20Sec()) {
                SongLoader.removeSongByDuration(songs);
            }
            return songs;
        }
    }

    /**
     * Inner class, so every action can use the fragment's getActivity().
     */
    class MyClickListener implements View.OnClickListener{

        public Song mSong;
        public AlertBottomSheet mBottomSheetDialog;

        public MyClickListener(Song song, AlertBottomSheet bottomSheet) {
            mSong = song;
            mBottomSheetDialog = bottomSheet;
        }

        @Override
        public void onClick(View view) {
            // With no song the tap does nothing, and the sheet stays open.
            if(mSong == null){
                return;
            }
            switch (view.getId()){
                case R.id.play_next_button:
                    MusicPlayerRemote.playNext(mSong);
                    break;
                case R.id.remove:
                    MusicPlayerRemote.removeFromQueue(R.string.song);
                    break;
                case R.id.add_to_favorite:
                    MusicUtil.toggleFavorite(getActivity(), mSong, true);
                    // Posted after the toggle, so subscribers read the new favorite state.
                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_SONG_FAVORITE);
                    break;
                case R.id.add_to_list:
                    AddToPlaylistDialog.create(mSong).show(getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                    break;
                case R.id.ring_tone:
                    // The ringtone is set by song id, not by file path.
                    MusicUtil.setRingtone(getActivity(), mSong.id);
                    break;
                case R.id.share:
                    // The chooser is created with a null title.
                    getActivity().startActivity(Intent.createChooser(MusicUtil.createShareSongFileIntent(mSong), null));
                    break;
                case R.id.details:
                    SongDetailDialog.create(mSong).show(getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                    break;
                case R.id.tag_editor:
                    Intent tagEditorIntent = new Intent(getActivity(), SongTagEditorActivity.class);
                    // The tag editor gets the song id and, only when the activity implements
                    // PaletteColorHolder, its palette color.
                    tagEditorIntent.putExtra("extra_id", mSong.id);
                    if (getActivity() instanceof PaletteColorHolder) {
                        tagEditorIntent.putExtra("extra_palette", ((PaletteColorHolder) getActivity()).getPaletteColor());
                    }
                    getActivity().startActivity(tagEditorIntent);
                    break;
                case R.id.delete:
                    DeleteSongsDialog.create(mSong).show(getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                    break;
            }
            // Closes the sheet after any action, including ids that match no case.
            if(mBottomSheetDialog != null){
                mBottomSheetDialog.dismiss();
            }
        }
    }
}
