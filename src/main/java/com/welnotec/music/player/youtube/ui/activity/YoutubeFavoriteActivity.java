/*
 * Shows the user's favourite videos, channels and playlists from the collection database as three
 * swipeable pages under a sliding tab strip. onCreate opens the database helper first. It then
 * fills mFragmentList, either from the fragments that onSaveInstanceState stored in the fragment
 * manager under each fragment's class name, or from fresh fragments built from database queries.
 * Finally it wires the ViewPager and then the tab strip. The tab strip must come second because it
 * binds to mVpFavorite, which initViewPager assigns.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.util.FontCache;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowChannelFragment;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowPlaylistFragment;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowVideoFragment;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.SlidingTabLayout;

import java.util.ArrayList;

public class YoutubeFavoriteActivity extends AbsSlidingMusicPanelActivity {

    /**
     * Pages in fixed order: video, channel, playlist. Filled by restoreData or initViewPager, and
     * kept so onSaveInstanceState can store each fragment.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public FragmentManager mFragmentManager;
    public FavoriteDBHelper mDBHelper;
    public ViewPager mVpFavorite;

    private void initSlidingTabLayout() {
        SlidingTabLayout slidingTabLayout = findViewById(R.id.sliding_tab);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setTitleTextColor(Color.WHITE, Color.WHITE);
        slidingTabLayout.setTabViewTextTypeface(FontCache.get("KhmerUI_0.ttf", this));
        slidingTabLayout.setTabViewTextSizeSp(15);
        slidingTabLayout.setSelectedIndicatorColors(Color.parseColor("#FEDF00"));
        // The strip width is given as 94.5dp and converted to pixels for this screen's density.
        slidingTabLayout.setTabStripWidth(UIUtils.dp2px(this, 94.5f));
        slidingTabLayout.setTabStripHeight(2.0f);
        slidingTabLayout.setTabViewPaddingDp(15);
        // mVpFavorite is null until initViewPager has run, so this must follow it.
        slidingTabLayout.setViewPager(mVpFavorite);
    }

    private void initViewPager() {
        // When restoreData has already filled the list, building is skipped so the pages are not
        // added twice. Titles are read by index 0 to 2, so the string array needs at least three
        // entries.
        if (mFragmentList.isEmpty()) {
            String[] titles = getResources().getStringArray(R.array.fragment_youtube_favorite_sliding_tab);
            // Only videos in the FolderBean.DEFAULT_NAME folder are shown on the video page.
            mFragmentList.add(YoutubeShowVideoFragment.newInstance(titles[0], mDBHelper.queryVideos(FolderBean.DEFAULT_NAME)));
            mFragmentList.add(YoutubeShowChannelFragment.newInstance(titles[1], mDBHelper.queryChannels()));
            mFragmentList.add(YoutubeShowPlaylistFragment.newInstance(titles[2], mDBHelper.queryPlaylists()));
        }

        mVpFavorite = findViewById(R.id.vp_favorite);
        mVpFavorite.setAdapter(new ViewPagerListAdapter(getSupportFragmentManager(), mFragmentList));
        // With three pages the limit is 2, so every page stays alive while swiping and none is
        // rebuilt.
        mVpFavorite.setOffscreenPageLimit(mFragmentList.size() - 1);
    }

    /**
     * 恢复之前保存的数据
     */
    private void restoreData(Bundle savedInstanceState) {
        // Keys must match those used in onSaveInstanceState, which is each fragment's class name.
        // The list order is set here and not by the bundle.
        mFragmentList.add(mFragmentManager.getFragment(savedInstanceState, YoutubeShowVideoFragment.class.getName()));
        mFragmentList.add(mFragmentManager.getFragment(savedInstanceState, YoutubeShowChannelFragment.class.getName()));
        mFragmentList.add(mFragmentManager.getFragment(savedInstanceState, YoutubeShowPlaylistFragment.class.getName()));
    }

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_favorite);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDBHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        mFragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) { //获得之前fragment里的数据
            restoreData(savedInstanceState);
        }

        initViewPager();
        initSlidingTabLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Fragment fragment : mFragmentList) {
            // Each fragment is keyed by its class name, so two fragments of the same class would
            // share one key and the later one would win.
            mFragmentManager.putFragment(outState, fragment.getClass().getName(), fragment);
        }
    }

}
