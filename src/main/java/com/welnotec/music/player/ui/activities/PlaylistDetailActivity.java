/*
 * Shows the songs of one playlist passed in the launching intent and lets the user act on each
 * song. onCreate reads the playlist, builds the list and toolbar, then starts a loader whose
 * background result is swapped into the adapter; a media store change restarts that loader. Custom
 * playlists get a plain adapter, while other playlists get an adapter wrapped by a drag-and-drop
 * manager whose moves are written back to the stored playlist. Tapping a song's menu calls
 * menuClick, which builds a bottom sheet; its rows share one remembered song that MyClickListener
 * acts on. onDestroy tears the drag manager, the list and the adapter wrapper down in that order.
 */
package com.welnotec.music.player.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.base.AbsMultiSelectAdapter;
import com.welnotec.music.player.adapter.song.CustomPlaylistSongAdapter;
import com.welnotec.music.player.adapter.song.PlaylistSongAdapter;
import com.welnotec.music.player.adapter.song.SongAdapter;
import com.welnotec.music.player.dialogs.AddToPlaylistDialog;
import com.welnotec.music.player.dialogs.DeleteSongsDialog;
import com.welnotec.music.player.dialogs.SleepTimerDialog;
import com.welnotec.music.player.dialogs.SongDetailDialog;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.interfaces.PaletteColorHolder;
import com.welnotec.music.player.loader.PlaylistSongLoader;
import com.welnotec.music.player.misc.WrappedAsyncTaskLoader;
import com.welnotec.music.player.model.AbsCustomPlaylist;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.ui.activities.tageditor.SongTagEditorActivity;
import com.welnotec.music.player.util.FontCache;
import com.welnotec.music.player.util.MusicUtil;
import com.welnotec.music.player.util.NavigationUtil;
import com.welnotec.music.player.util.PlaylistsUtil;
import com.welnotec.music.player.util.ScreenUtil;
import com.welnotec.music.player.util.StatusBarUtil;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.views.MaterialCab;
import com.welnotec.music.player.youtube.view.AlertBottomSheet;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own loader callback, contextual action bar holder and adapter menu callback, so the
 * adapter and the loader both report straight back to this activity.
 */
public class PlaylistDetailActivity extends AbsSlidingMusicPanelActivity
        implements CabHolder, LoaderManager.LoaderCallbacks<ArrayList<Song>>, AbsMultiSelectAdapter.MenuClickCallBack {

    /**
     * The same id is passed to initLoader and restartLoader, so a restart replaces the loader
     * created in onCreate instead of adding a second one.
     */
    public static final int LOADER_ID = 3;
    public static final String TAG = PlaylistDetailActivity.class.getSimpleName();
    @NonNull
    public static String EXTRA_PLAYLIST = "extra_playlist";
    public static final int SHUFFLE_BUTTON = 0;
    public static final int SONG = 1;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    public View mBottomSheetView;
    public AlertBottomSheet mBottomSheetDialog;
    @BindView(android.R.id.empty)
    public TextView empty;
    /**
     * Set only for non-custom playlists and null otherwise, which is why onDestroy checks it
     * before releasing.
     */
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Stays null for custom playlists, so onPause and onDestroy must null-check it.
     */
    public RecyclerViewDragDropManager recyclerViewDragDropManager;
    public MaterialCab cab;
    public Playlist playlist;
    public SongAdapter adapter;

    @Override
    public void onDestroy() {
        // The drag manager is released before the list is detached, while the RecyclerView it was
        // attached to still exists.
        if (recyclerViewDragDropManager != null) {
            recyclerViewDragDropManager.release();
            recyclerViewDragDropManager = null;
        }

        if (recyclerView != null) {
            // Clearing the animator and adapter makes the view drop its references before the
            // wrapper chain below is released.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        // releaseAll unwraps and releases the whole adapter chain built by the drag
        // manager. It runs after the RecyclerView has dropped its reference to the adapter.
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_playlist_detail);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    private void checkIsEmpty() {
        // Called from the data observer's onChanged, so the empty label follows every full data
        // set change, including loader results and resets.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void initItemDataAndEvent(View view, int id, int icon, int text) {
        // Each row gets its own listener instance, but all of them read the shared mMenuClickSong,
        // so the row only needs to know its view id.
        view.findViewById(id).setOnClickListener(new PlaylistDetailActivity.MyClickListener());
        ((ImageView)view.findViewById(id).findViewById(R.id.img)).setImageResource(icon);
        ((TextView)view.findViewById(id).findViewById(R.id.text)).setText(text);
    }

    /**
     * The song whose menu was opened last; null until the first menu opens, and in that case sheet
     * clicks do nothing.
     */
    public Song mMenuClickSong;
    public void initMenu(Song song) {
        mMenuClickSong = song;
        // A fresh layout is inflated on every call, so the favorite label and the visibility of
        // the remove row always match the current song and playlist.
        mBottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_main_bottom_sheet_playlist_detail, null,  false);

        // The label is the opposite of the current state: a song already marked favorite shows the
        // unfavorite text and icon.
        boolean isFavorite = MusicUtil.isFavorite(this, song);
        int titleRes = isFavorite ? R.string.action_unfavorite : R.string.action_favorite;
        int icon = isFavorite ? R.drawable.ic_miniplayer_favorite : R.drawable.ic_miniplayer_unfavorite;

        // play next
        initItemDataAndEvent(mBottomSheetView, R.id.play_next_button, R.drawable.ic_miniplayer_play_next, R.string.action_play_next);

        // add to favorite
        initItemDataAndEvent(mBottomSheetView, R.id.add_to_favorite, icon, titleRes);

        // add to list
        initItemDataAndEvent(mBottomSheetView, R.id.add_to_list, R.drawable.ic_miniplayer_add_to_list, R.string.add_to_ellipsis);

        // ring tone
        initItemDataAndEvent(mBottomSheetView, R.id.ring_tone, R.drawable.ic_miniplayer_ring, R.string.ringtone);

        // share
        initItemDataAndEvent(mBottomSheetView, R.id.share, R.drawable.ic_miniplayer_share, R.string.action_share);

        // details
        initItemDataAndEvent(mBottomSheetView, R.id.details, R.drawable.ic_miniplayer_detail, R.string.action_details);

        // tag editor
        initItemDataAndEvent(mBottomSheetView, R.id.tag_editor, R.drawable.ic_miniplayer_tag_editor, R.string.action_tag_editor);

        // remove
        initItemDataAndEvent(mBottomSheetView, R.id.remove, R.drawable.ic_miniplayer_remove_from_list, R.string.remove_action);

        // built-in playlists can't have songs removed
        boolean isBuiltIn = playlist.name.equals(getString(R.string.recently_played))
                || playlist.name.equals(getString(R.string.last_added))
                || playlist.name.equals(getString(R.string.my_top_tracks))
                || playlist.name.equals(getString(R.string.favorites));
        // INVISIBLE keeps the remove row's space in the layout instead of collapsing it the way
        // GONE would.
        int removeVisibility = isBuiltIn ? View.INVISIBLE : View.VISIBLE;
        mBottomSheetView.findViewById(R.id.remove).setVisibility(removeVisibility);

        // The dialog is created once and reused; later calls only swap in the newly inflated
        // content view.
        if (mBottomSheetDialog == null) {
            synchronized (this) {
                if (mBottomSheetDialog == null)
                    mBottomSheetDialog = new AlertBottomSheet(this);
            }
        }

        mBottomSheetDialog.setContentView(mBottomSheetView);
        // The sheet container is found through the dialog's AppCompat delegate and made
        // transparent, so only the inflated layout's own background shows.
        View sheetContainer = mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        sheetContainer.setBackgroundColor(Color.TRANSPARENT);

        mBottomSheetDialog.setAlertWindowType();
        mBottomSheetDialog.show();


    }

    @Override
    public void menuClick(Song song, int itemViewType) {
        initMenu(song);
    }

    @Override
    public void onBackPressed() {
        // If a contextual action bar is open, the first back press only closes it; a second press
        // leaves the activity.
        if (cab != null && cab.isActive()) {
            cab.finish();
        } else {
            recyclerView.stopScroll();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImage(this);
        ButterKnife.bind(this);

        // The playlist must be read before setUpRecyclerView and setUpToolBar, which both use it.
        playlist = getIntent().getExtras().getParcelable(EXTRA_PLAYLIST);

        setUpRecyclerView();
        setUpToolBar();

        // The loaded songs arrive asynchronously in onLoadFinished; the adapter starts out with an
        // empty list.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        // The adapter is created in setUpRecyclerView, so this call has to come after it.
        adapter.setMenuClickCallBack(this);
    }

    @NonNull
    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, since this activity only runs one loader.
        return new AsyncPlaylistSongLoader(this, playlist);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        // The adapter is null after onDestroy, so a late result is dropped.
        if (adapter != null) {
            adapter.swapDataSet(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Song>> loader) {
        if (adapter != null) {
            // An empty list is swapped in so the adapter keeps no songs from the loader's old
            // data.
            adapter.swapDataSet(new ArrayList<>());
        }
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
        // restartLoader throws away the existing loader's result and runs a fresh query, whereas
        // initLoader would hand back the cached result.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_equalizer:
                NavigationUtil.openEqualizer(this);
                return true;
            case R.id.action_sleep_timer:
                new SleepTimerDialog().show(getSupportFragmentManager(), "SET_SLEEP_TIMER");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Any drag in progress is cancelled and the sheet is dismissed, so neither stays open
        // while the activity is paused.
        if (recyclerViewDragDropManager != null) {
            recyclerViewDragDropManager.cancelDrag();
        }

        if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void updateToolbar() {

    }

    @NonNull
    @Override
    public MaterialCab openCab(final int menuRes, final MaterialCab.Callback callback) {
        // Any active action bar is finished first, so only one is ever shown at a time.
        if (cab != null && cab.isActive()) cab.finish();
        cab = new MaterialCab(this, R.id.cab_stub)
                .setMenu(menuRes)
                .setCloseDrawableRes(R.drawable.ic_toolbar_close)
                .setBackgroundColor(Color.parseColor("#33443251"))
                .start(callback);
        return cab;
    }

    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new FixLinearLayoutManager(this));

        // Custom playlists supply their own songs and get no drag support; only stored playlists
        // can be reordered.
        if (playlist instanceof AbsCustomPlaylist) {
            adapter = new CustomPlaylistSongAdapter(this, new ArrayList<>(), R.layout.item_list, false, this);
            recyclerView.setAdapter(adapter);

        } else {
            // drag & drop manager
            recyclerViewDragDropManager = new RecyclerViewDragDropManager();
            final RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();

            adapter = new PlaylistSongAdapter(this, new ArrayList<>(), R.layout.item_list_with_drag, false, this,
                    new PlaylistSongAdapter.OnMoveItemListener() {
                        @Override
                        public void onMoveItem(int fromPosition, int toPosition) {
                            // Adapter row 0 is not a song, so adapter positions are one ahead of
                            // data set indexes and any move that touches row 0 is ignored. For
                            // example, dragging row 3 to row 1 moves data and playlist index 2 to
                            // index 0.
                            if (fromPosition == 0 || toPosition == 0) {
                                return;
                            }

                            int fromIndex = fromPosition - 1;
                            int toIndex = toPosition - 1;

                            // The in-memory list changes only after the stored playlist move
                            // succeeds, so a failed move leaves both unchanged.
                            if (PlaylistsUtil.moveItem(PlaylistDetailActivity.this, playlist.id, fromIndex, toIndex)) {
                                Song item = adapter.getDataSet().remove(fromIndex);
                                adapter.getDataSet().add(toIndex, item);
                                adapter.notifyItemMoved(fromPosition, toPosition);
                                // The full change notification also fires the observer below, so
                                // the empty check runs after a move.
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_CURRENT_PLAY_POS);
                            }
                        }
                    });


            // The recycler view holds the drag manager's wrapper, while `adapter` still refers to
            // the inner adapter that owns the data set.
            wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(adapter);

            recyclerView.setAdapter(wrappedAdapter);




            // Attaching happens after the wrapped adapter is set on the view.
            recyclerViewDragDropManager.attachRecyclerView(recyclerView);
        }

        // Only onChanged is overridden, so item-level notifications such as notifyItemMoved on
        // their own do not trigger the empty check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkIsEmpty();
            }
        });
    }

    private void setUpToolBar() {
        toolbar.setBackgroundColor(Color.parseColor("#33000000"));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_toolbar_more));
        setSupportActionBar(toolbar);
        // The navigation icon finishes directly, so unlike the home menu item it does not close an
        // open action bar first.
        toolbar.setNavigationOnClickListener(view -> finish());
        // The activity's title, which AppCompat puts on the bar again in onPostCreate.
        setTitle(playlist.name);
        // The title view is looked up again to set the typeface; the null check skips styling when
        // no title view is found.
        if(ScreenUtil.getToolbarTitleView(this, toolbar) !=null) {
            ScreenUtil.getToolbarTitleView(this, toolbar).setTypeface(FontCache.get("KhmerUI_0.ttf", this));
        }
    }

    /**
     * As a static nested class it holds no reference to the activity instance; it keeps only the
     * context it was given and its own reference to the playlist.
     */
    private static class AsyncPlaylistSongLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public final Playlist playlist;

        public AsyncPlaylistSongLoader(Context context, Playlist playlist) {
            super(context);
            this.playlist = playlist;
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            // Custom playlists produce their own song list, and every other playlist is queried by
            // its id.
            if (playlist instanceof AbsCustomPlaylist) {
                return ((AbsCustomPlaylist) playlist).getSongs(getContext());
            } else {
                return PlaylistSongLoader.getPlaylistSongList(getContext(), playlist.id);
            }
        }
    }


    /**
     * An inner class, so it reads the activity's playlist and mMenuClickSong directly; every click
     * ends by dismissing the sheet.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(mMenuClickSong == null) return;

            switch (view.getId()) {
                //play next button
                case R.id.play_next_button:
                    MusicPlayerRemote.playNext(mMenuClickSong);
                    break;

                case R.id.add_to_favorite:
                    // The flag depends only on which playlist is open: inside the favorites
                    // playlist it passes false, and anywhere else it passes true.
                    boolean isFavorite = playlist.name.equals(getString(R.string.favorites));
                    MusicUtil.toggleFavorite(PlaylistDetailActivity.this, mMenuClickSong, !isFavorite);
                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_SONG_FAVORITE);
                    break;

                case R.id.add_to_list:
                    AddToPlaylistDialog.create(mMenuClickSong).show(getSupportFragmentManager(), "ADD_PLAYLIST");
                    break;

                case R.id.ring_tone:
                    MusicUtil.setRingtone(PlaylistDetailActivity.this, mMenuClickSong.id);
                    break;

                case R.id.share:
                    startActivity(Intent.createChooser(MusicUtil.createShareSongFileIntent(mMenuClickSong), null));
                    break;

                case R.id.details:
                    SongDetailDialog.create(mMenuClickSong).show(getSupportFragmentManager(), "SONG_DETAILS");
                    break;

                case R.id.tag_editor:
                    Intent tagEditorIntent = new Intent(PlaylistDetailActivity.this, SongTagEditorActivity.class);
                    tagEditorIntent.putExtra("extra_id", mMenuClickSong.id);
                    if (PlaylistDetailActivity.this instanceof PaletteColorHolder) {
                        tagEditorIntent.putExtra("extra_palette", ((PaletteColorHolder) PlaylistDetailActivity.this).getPaletteColor());
                    }
                    startActivity(tagEditorIntent);

                    break;

                case R.id.remove:
                    // A failed removal only shows a toast; the visible list is not changed here.
                    if (!PlaylistsUtil.removeFromPlaylist(PlaylistDetailActivity.this, mMenuClickSong, playlist.id)) {
                        Toast.makeText(PlaylistDetailActivity.this,
                                R.string.remove_from_playlist_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.delete:
                    DeleteSongsDialog.create(mMenuClickSong).show(getSupportFragmentManager(), "DELETE_SONGS");
                    break;
            }

            // The sheet is dismissed after any click, including ids that no case matches.
            if(mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
        }
    }
}
