/*
 * Runs a search screen with two pages in a ViewPager: the online fragment at index 0 and the local
 * fragment at index 1. Two toggle buttons and the pager stay in step through mSearchMode. Each
 * query change from the toolbar SearchView goes to the fragments in mFragmentSearchListenerList.
 * It also restarts a loader that builds a mixed list of section titles, songs, artists and albums
 * from the local library. That list reaches the screen only after setRecyclerView has created the
 * adapter. Tapping a row's menu opens a reusable bottom sheet of song actions, and the query, mode
 * and fragments are saved to the bundle and rebuilt in onCreate.
 */
package com.welnotec.music.player.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.SearchAdapter;
import com.welnotec.music.player.dialogs.AddToPlaylistDialog;
import com.welnotec.music.player.dialogs.DeleteSongsDialog;
import com.welnotec.music.player.dialogs.SongDetailDialog;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.interfaces.PaletteColorHolder;
import com.welnotec.music.player.loader.AlbumLoader;
import com.welnotec.music.player.loader.ArtistLoader;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.misc.WrappedAsyncTaskLoader;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.ui.activities.base.AbsMusicServiceActivity;
import com.welnotec.music.player.ui.activities.tageditor.SongTagEditorActivity;
import com.welnotec.music.player.ui.fragments.SearchLocalFragment;
import com.welnotec.music.player.util.FontCache;
import com.welnotec.music.player.util.MusicUtil;
import com.welnotec.music.player.util.ScreenUtil;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeSearchOnlineFragment;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.AlertBottomSheet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own SearchView listener, as the callbacks for the single LOADER_ID loader, and as
 * the adapter's row-menu callback.
 */
public class SearchActivity extends AbsMusicServiceActivity implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<List<Object>>, SearchAdapter.MenuClickCallBack {

    public static final String TAG = "SearchActivity";

    /**
     * Bundle key for the query text; it is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String QUERY = "query";

    /**
     * ID of the only loader here; each restartLoader with it drops the running load and starts one
     * for the current query.
     */
    public static final int LOADER_ID = 4;
    public SearchView searchView;
    /**
     * Latest query text; onCreateLoader reads it, so it must be assigned before each restartLoader
     * call.
     */
    public String query;

    /**
     * Stays null until setRecyclerView runs, and until then onLoadFinished discards results.
     */
    public SearchAdapter adapter;

    public TextView empty;
    public ImageView mSearchButton;
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.btn_search_online)
    public ToggleButton btnSearchOnline;

    @BindView(R.id.btn_search_local)
    public ToggleButton btnSearchLocal;

    @BindView(R.id.vp_search)
    public ViewPager viewPager;

    public View mBottomSheetView;
    public AlertBottomSheet mBottomSheetDialog;
    /**
     * The song whose row menu was opened last; every bottom-sheet action applies to it.
     */
    public Song mMenuClickSong;

    /**
     * Only the online fragment is added to this list, so only it gets query changes and submits.
     */
    public ArrayList<OnQueryTextListener> mFragmentSearchListenerList = new ArrayList<>();
    /**
     * Page order is fixed, with index 0 online and index 1 local, matching the values of
     * mSearchMode and the two toggles.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public FragmentManager mFragmentManager;
    /**
     * 0 selects the online page and 1 the local page; it comes from the intent extra on a first
     * start and from the bundle after recreation.
     */
    public int mSearchMode;

    /**
     * The order of steps matters. mFragmentManager must exist before restoreData uses it,
     * restoreData must fill mFragmentList before initViewPager checks it for emptiness, and
     * mSearchMode must be set before the toggles and pager read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getWindow().setBackgroundDrawable(null);
        setDrawUnderStatusbar(true);
        // Fills the @BindView fields; the toggles, pager and toolbar are null before this call.
        ButterKnife.bind(this);
        hideSoftKeyboard();

        mFragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            mSearchMode = getIntent().getIntExtra(Constants.SEARCH_MODE, 0);
        } else {
            restoreData(savedInstanceState);
        }

        initToggleButtons();

        initViewPager();

        setUpToolBar();
        if (savedInstanceState != null) {
            // The query is restored before initLoader so the first load reruns the saved text; on
            // a fresh start it stays null and the loader returns an empty list.
            query = savedInstanceState.getString(QUERY);
        }
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void updateToolbar() {

    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.search_bg);
    }

    /**
     * New fragments are created only when restoreData has not already filled the list. Because the
     * offscreen limit is size minus 1 (1 for two pages), both pages stay alive while the other is
     * shown.
     */
    private void initViewPager() {
        if (mFragmentList.isEmpty()){
            YoutubeSearchOnlineFragment onlineFragment = new YoutubeSearchOnlineFragment();
            SearchLocalFragment localFragment = new SearchLocalFragment();
            mFragmentSearchListenerList.add(onlineFragment);
            mFragmentList.add(onlineFragment);
            mFragmentList.add(localFragment);
        }

        ViewPagerListAdapter mAdapter = new ViewPagerListAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(mFragmentList.size()-1);
        // Opens on the page chosen by mSearchMode, so 1 starts on the local page.
        viewPager.setCurrentItem(mSearchMode);
        // A swipe moves the toggles and mSearchMode with the page, as a tap on a toggle does.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSearchMode = position;
                // The checked toggle is made non-clickable, so tapping the page already shown does
                // nothing.
                btnSearchOnline.setChecked(position == 0);
                btnSearchOnline.setClickable(position != 0);
                btnSearchLocal.setChecked(position == 1);
                btnSearchLocal.setClickable(position != 1);
            }
        });
    }

    /**
     * Every keystroke restarts the local loader with the new text and then forwards it; returning
     * false leaves the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        for (OnQueryTextListener onQueryTextListener : mFragmentSearchListenerList) {
            onQueryTextListener.onQueryTextChange(newText);
        }
        return false;
    }

    /**
     * A submit only hides the keyboard and forwards the text, because local results already follow
     * each change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        hideSoftKeyboard();
        for (OnQueryTextListener onQueryTextListener : mFragmentSearchListenerList) {
            onQueryTextListener.onQueryTextSubmit(query);
        }
        return false;
    }

    private void hideSoftKeyboard() {
        ScreenUtil.hideSoftKeyboard(this);
        // searchView is null until onCreateOptionsMenu has run, so hideSoftKeyboard can be called
        // before the menu exists.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back and is then still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the search field at full width, hides its magnifier and search icons, and zeroes
        // the margins of the edit frame and search bar.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(true);
        searchView.findViewById(R.id.search_mag_icon).setVisibility(View.INVISIBLE);
        searchView.findViewById(R.id.search_button).setVisibility(View.INVISIBLE);
        LinearLayout edittextLayout = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edittextLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        View searchBar = searchView.findViewById(R.id.search_bar);
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) searchBar.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        searchView.setLayoutParams(layoutParams);
        searchView.findViewById(R.id.search_edit_frame).setLayoutParams(params);

        // The action view is expanded at once, so the field is open without a tap.
        MenuItemCompat.expandActionView(searchItem);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the field leaves the screen; returning false refuses the collapse
                // itself.
                onBackPressed();
                return false;
            }
        });

        searchView.setQuery(query, false);

        // Register the listener only after the restored query has been set
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchView.setOnQueryTextListener(SearchActivity.this);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The loader keeps the query it was built with, so new text needs restartLoader; initLoader
     * would reuse the old loader.
     */
    @Override
    public Loader<List<Object>> onCreateLoader(int id, Bundle args) {
        return new AsyncSearchResultLoader(this, query);
    }

    @Override
    public void onLoadFinished(Loader<List<Object>> loader, List<Object> data) {
        // Results that arrive before setRecyclerView are dropped, not cached.
        if (adapter != null)
            adapter.swapDataSet(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Object>> loader) {
        // A reset clears the list, and the empty view then shows through the adapter observer.
        if (adapter != null)
            adapter.swapDataSet(Collections.emptyList());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Each fragment is stored under its class name, which is the key restoreData reads back; two
     * fragments of one class would share a key and only the last would be kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(QUERY, query);
        outState.putInt(Constants.SEARCH_MODE, mSearchMode);

        for (Fragment fragment : mFragmentList) {
            mFragmentManager.putFragment(outState, fragment.getClass().getName(), fragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIUtils.fixInputMethodManagerLeak(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A change in the device library reruns the current query so local results stay current.
     */
    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    public void setEmptyTextView(TextView emptyTextView) {
        this.empty = emptyTextView;
    }

    /**
     * The adapter is created here, not in onCreate, and starts with an empty list. The observer
     * shows the empty view when the count is 0 and hides it otherwise, so setEmptyTextView must be
     * called before the first data change. Any touch on the list hides the keyboard, and returning
     * false lets the list still scroll.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new FixLinearLayoutManager(this));
        adapter = new SearchAdapter(this, Collections.<Object>emptyList());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                empty.setVisibility(adapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
            }
        });
        adapter.setMenuClickCallBack(this);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Static, so the loader holds no reference to the activity across reloads.
     */
    private static class AsyncSearchResultLoader extends WrappedAsyncTaskLoader<List<Object>> {
        public final String query;

        public AsyncSearchResultLoader(Context context, String query) {
            super(context);
            this.query = query;
        }

        /**
         * A null or empty query yields an empty list. Otherwise each non-empty group follows its
         * title string in the order songs, artists, albums. For example, 2 matching songs and 1
         * album give [songs title, s1, s2, albums title, a1], five items with no artists title.
         */
        @Override
        public List<Object> loadInBackground() {
            List<Object> results = new ArrayList<>();
            if (!TextUtils.isEmpty(query)) {

                final List<Song> songs = SongLoader.getSongs(getContext(), query);
                if (!songs.isEmpty()) {
                    results.add(getContext().getResources().getString(R.string.songs));
                    results.addAll(songs);
                }

                final List<?> artists = ArtistLoader.getArtists(getContext(), query);
                if (!artists.isEmpty()) {
                    results.add(getContext().getResources().getString(R.string.artists));
                    results.addAll(artists);
                }

                final List<?> albums = AlbumLoader.getAlbums(getContext(), query);
                if (!albums.isEmpty()) {
                    results.add(getContext().getResources().getString(R.string.albums));
                    results.addAll(albums);
                }
            }
            return results;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Leaving the screen closes the song sheet and posts DISMISS_OPTIONS, so no options menu stays
     * open while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        EventBus.getDefault().post(new MsgBean(Constants.DISMISS_OPTIONS, null));

    }

    /**
     * A fresh sheet view is inflated on every call, so the favorite item always shows the current
     * state: a song already in favorites offers the unfavorite action and icon.
     */
    @Override
    public void menuClick(Song song, int position) {

        mMenuClickSong = song;
        mBottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_main_bottom_sheet_song_fragment, null, false);
        boolean isFavorite = MusicUtil.isFavorite(this, song);
        int favoriteOptionIcon =
                isFavorite ? R.drawable.ic_miniplayer_favorite : R.drawable.ic_miniplayer_unfavorite;
        int favoriteOptionText =
                isFavorite ? R.string.action_unfavorite : R.string.action_favorite;
        initItemDataAndEvent(mBottomSheetView, R.id.play_next_button, R.drawable.ic_miniplayer_play_next, R.string.action_play_next);
        initItemDataAndEvent(mBottomSheetView, R.id.add_to_favorite, favoriteOptionIcon, favoriteOptionText);
        initItemDataAndEvent(mBottomSheetView, R.id.add_to_list, R.drawable.ic_miniplayer_add_to_list, R.string.add_to_ellipsis);
        initItemDataAndEvent(mBottomSheetView, R.id.ring_tone, R.drawable.ic_miniplayer_ring, R.string.ringtone);
        initItemDataAndEvent(mBottomSheetView, R.id.share, R.drawable.ic_miniplayer_share, R.string.action_share);
        initItemDataAndEvent(mBottomSheetView, R.id.details, R.drawable.ic_miniplayer_detail, R.string.action_details);
        initItemDataAndEvent(mBottomSheetView, R.id.tag_editor, R.drawable.ic_miniplayer_tag_editor, R.string.action_tag_editor);
        initItemDataAndEvent(mBottomSheetView, R.id.delete, R.drawable.ic_miniplayer_delete_from_device, R.string.action_delete);
        // The dialog is created on the first menu click and reused afterwards, with only its
        // content view replaced.
        if (mBottomSheetDialog == null) {
            synchronized (SearchActivity.class) {
                if (mBottomSheetDialog == null) {
                    // Main Bottom Sheet Song Fragment
                    mBottomSheetDialog = new AlertBottomSheet(this);
                }
            }
        }

        mBottomSheetDialog.setContentView(mBottomSheetView);
        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        mBottomSheetDialog.setAlertWindowType();
        mBottomSheetDialog.show();
    }

    /**
     * Each item view must hold child views with the ids img and text; every item gets a new
     * MyClickListener.
     */
    private void initItemDataAndEvent(View sheetView, int id, int imgid, int textid) {
        sheetView.findViewById(id).setOnClickListener(new MyClickListener());
        ((ImageView) sheetView.findViewById(id).findViewById(R.id.img)).setImageResource(imgid);
        ((TextView) sheetView.findViewById(id).findViewById(R.id.text)).setText(textid);
    }

    /**
     * Reads mMenuClickSong when clicked, not when created, so it always acts on the song of the
     * latest menuClick.
     */
    class MyClickListener implements View.OnClickListener {

        public MyClickListener() {}

        @Override
        public void onClick(View v) {

            Song song = mMenuClickSong;
            if (song == null) {
                return;
            }
            // Actions that open a dialog only set dialogFragment and its tag here; the dialog is
            // shown after the switch under that tag.
            DialogFragment dialogFragment = null;
            String findTag = "";
            switch (v.getId()) {

                case R.id.remove:
                    MusicPlayerRemote.removeFromQueue(song);
                    break;
                case R.id.add_to_favorite:
                    // Toggles the favorite and then posts UPDATE_SONG_FAVORITE.
                    MusicUtil.toggleFavorite(SearchActivity.this, song, true);
                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_SONG_FAVORITE);
                    break;
                case R.id.add_to_list:
                    dialogFragment = AddToPlaylistDialog.create(song);
                    findTag = "ADD_PLAYLIST";
                    break;
                case R.id.ring_tone:
                    MusicUtil.setRingtone(SearchActivity.this, song.id);
                    break;
                case R.id.delete:
                    dialogFragment = DeleteSongsDialog.create(song);
                    findTag = "DELETE_SONGS";
                    break;
                case R.id.play_next_button:
                    MusicPlayerRemote.playNext(song);
                    break;
                case R.id.share:
                    startActivity(Intent.createChooser(MusicUtil.createShareSongFileIntent(song), null));
                    break;
                case R.id.details:
                    dialogFragment = SongDetailDialog.create(song);
                    findTag = "SONG_DETAILS";
                    break;
                case R.id.tag_editor: {
                    Intent tagEditorIntent = new Intent(SearchActivity.this, SongTagEditorActivity.class);
                    tagEditorIntent.putExtra("extra_id", song.id);
                    if (SearchActivity.this instanceof PaletteColorHolder) {
                        tagEditorIntent.putExtra("extra_palette", ((PaletteColorHolder) SearchActivity.this).getPaletteColor());
                    }
                    startActivity(tagEditorIntent);
                    break;
                }
                default:
                    break;
            }
            if (dialogFragment != null)
                dialogFragment.show(getSupportFragmentManager(), findTag);
            // Every tap closes the sheet, whichever action ran.
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }

        }
    }

    /**
     * The navigation button finishes the activity directly, without going through onBackPressed.
     */
    private void setUpToolBar() {

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The title view may not be found; the typeface is applied only when it is.
        if (ScreenUtil.getToolbarTitleView(this, toolbar) != null)
            ScreenUtil.getToolbarTitleView(this, toolbar).setTypeface(FontCache.get("KhmerUI_0.ttf", this));
    }

    /**
     * The checked state of each toggle comes from mSearchMode, and the checked one is made
     * non-clickable. A click sets the mode, swaps the flags and animates the pager; onPageSelected
     * then sets the same states again.
     */
    private void initToggleButtons() {
        Typeface typeFace = FontCache.get("KhmerUI_0.ttf", this);
        btnSearchOnline.setTypeface(typeFace);
        btnSearchOnline.setChecked(mSearchMode == 0);
        btnSearchOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchMode = 0;
                btnSearchOnline.setClickable(false);
                btnSearchLocal.setChecked(false);
                btnSearchLocal.setClickable(true);
                viewPager.setCurrentItem(0, true);
            }
        });
        btnSearchOnline.setClickable(!btnSearchOnline.isChecked());

        btnSearchLocal.setTypeface(typeFace);
        btnSearchLocal.setChecked(mSearchMode == 1);
        btnSearchLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchMode = 1;
                btnSearchLocal.setClickable(false);
                btnSearchOnline.setChecked(false);
                btnSearchOnline.setClickable(true);
                viewPager.setCurrentItem(1, true);
            }
        });
        btnSearchLocal.setClickable(!btnSearchLocal.isChecked());
    }

    /**
     * Fragments come back from the bundle under the class-name keys written in
     * onSaveInstanceState, so the pager reuses the restored instances. The list is then non-empty,
     * so initViewPager creates no new fragments.
     */
    private void restoreData(Bundle savedInstanceState) {
        mSearchMode = savedInstanceState.getInt(Constants.SEARCH_MODE, 0);
        String key = YoutubeSearchOnlineFragment.class.getName();
        YoutubeSearchOnlineFragment onlineFragment = (YoutubeSearchOnlineFragment) mFragmentManager.getFragment(savedInstanceState, key);
        key = SearchLocalFragment.class.getName();
        SearchLocalFragment localFragment = (SearchLocalFragment) mFragmentManager.getFragment(savedInstanceState, key);
        mFragmentSearchListenerList.add(onlineFragment);
        mFragmentList.add(onlineFragment);
        mFragmentList.add(localFragment);
    }

    /**
     * Sets the query and reruns the local loader like a text change, but without forwarding the
     * text to the fragments.
     */
    private void search(@NonNull String query) {
        this.query = query;
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }
}
