/*
 * Builds the YouTube home screen from five sections: an auto-scrolling carousel, a list of the
 * latest videos, a chart row, a three-column grid of up to six artists and a genre grid. Four
 * headers open full-screen activities. onCreateView fixes the region code first, because the
 * latest-video, chart and artist sections are loaded for that region, then inflates the root view
 * that every init method searches. The chart list is kept in a field so the charts header can pass
 * the same data on. The carousel starts on creation and is later stopped or restarted as the page
 * is hidden or shown.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnotec.music.player.AdConfig;
import com.welnotec.music.player.App;
import com.welnotec.music.player.NativeAdSdk;
import com.welnotec.music.player.R;
import com.welnotec.music.player.views.NativeAdTemplateView;
import com.welnotec.music.player.youtube.adapter.RecyclerChartAdapter;
import com.welnotec.music.player.youtube.adapter.RecyclerMainArtistAdapter;
import com.welnotec.music.player.youtube.adapter.RecyclerMainGenresAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.ui.activity.YoutubeArtistActivity;
import com.welnotec.music.player.youtube.ui.activity.YoutubeChartActivity;
import com.welnotec.music.player.youtube.ui.activity.YoutubeGenresActivity;
import com.welnotec.music.player.youtube.ui.activity.YoutubeNewReleaseActivity;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.CarouselViewPager;
import com.welnotec.music.player.youtube.view.FixedRecyclerView;
import com.welnotec.music.player.youtube.view.GridDividerItemDecoration;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.obdatra.app.lib.ads.OnNativeAdCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YoutubeFragment extends Fragment implements View.OnClickListener {

    /**
     * Chart playlists for the current region. initChartRecyclerView fills this list, and onClick
     * sends it to the chart activity.
     */
    public ArrayList<TopTracksBean> mChartList;
    public View mRootView;
    public NativeAdTemplateView mNativeAdTemplateView;
    public CarouselViewPager mVpCarousel;
    /**
     * Region whose data the sections show. It survives recreation through the saved-state bundle.
     */
    public String mRegionCode;

    /**
     * Six drawables that are handed to the carousel together with the top-track playlists.
     */
    public final int[] IMG_RESOURCES = {
            R.drawable.img_carousel2_1, R.drawable.img_carousel2_2, R.drawable.img_carousel2_3,
            R.drawable.img_carousel2_4, R.drawable.img_carousel2_5, R.drawable.img_carousel2_6};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated fragment reuses the region it saved in onSaveInstanceState, so it keeps
        // showing the same content even if the app's region has changed. A fresh fragment asks the
        // App for the current region.
        mRegionCode = savedInstanceState != null? savedInstanceState.getString(Constants.REGION_CODE)
                :((App) getActivity().getApplication()).getRegionCode();
        mRootView = inflater.inflate(R.layout.fragment_main_activity_youtube, container, false);

        // These calls read mRootView, and three of them also read mRegionCode, so both are set
        // first.
        initCarouselViewPager();
        initViews();
        initYoutubeNewRecyclerView();
        initChartRecyclerView();
        initArtistRecyclerView();
        initGenresRecyclerView();
        return mRootView;
    }

    private void initCarouselViewPager() {
        LinearLayout indicatorLayout = mRootView.findViewById(R.id.layout_indicator);
        mVpCarousel = mRootView.findViewById(R.id.vp_carousel);
        mVpCarousel.init(YoutubeData.getTopTracksPlaylistList(getActivity()),IMG_RESOURCES,indicatorLayout
                , R.layout.layout_carousel_point, R.drawable.ic_carousel_point_selected
                , R.drawable.ic_carousel_point_unselected);
        // Scrolling starts right away. setUserVisibleHint stops and restarts it later.
        mVpCarousel.start();
    }

    private void initViews() {
        // Each header routes to onClick, which picks the activity to open by view id.
        mRootView.findViewById(R.id.layout_new_release).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_charts).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_artist).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_genre).setOnClickListener(this);
    }

    private void initYoutubeNewRecyclerView() {
        PlaylistItemRecyclerView youtubeRecyclerView = mRootView.findViewById(R.id.rv_youtube_new);
        youtubeRecyclerView.initMainVideoPart(getActivity());
        youtubeRecyclerView.attachToLoadingView(mRootView.findViewById(R.id.iv_loading));
        // Loads the latest videos for the chosen region. The iv_loading view is handed to the list
        // before the request is made.
        youtubeRecyclerView.loadSearchLatestData(getActivity(),mRegionCode,false);
    }

    private void initChartRecyclerView() {
        mChartList = YoutubeData.getChartPlaylistList(getActivity(),mRegionCode);
        FixedRecyclerView chartRecyclerView = mRootView.findViewById(R.id.rv_chart);
        chartRecyclerView.setLinearLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        chartRecyclerView.setAdapter(new RecyclerChartAdapter(getActivity(),mChartList,true));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.REGION_CODE,mRegionCode);
    }

    private void initArtistRecyclerView() {

        // Regional channels are followed by global ones. Both the LinkedHashSet below and the
        // contains check in the else branch rely on ChannelBean equality to spot the same channel
        // listed twice.
        List<ChannelBean> countryList =new ArrayList<>(YoutubeData.getArtistChannelList(getActivity(),mRegionCode));
        countryList.addAll(YoutubeData.getArtistGlobalChannelList(getActivity()));

        //构建一个sharedPreferences的共享文件
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        List<ChannelBean> artistList;
        // Pick a new random set of artists at most once per day
        if (System.currentTimeMillis() - preferences.getLong(Constants.LAST_USE_TIME, 0) > 24 * 60 * 60 * 1000) {
            // A channel listed both regionally and globally is kept once.
            countryList = new ArrayList<>(new LinkedHashSet<>(countryList));
            Collections.shuffle(countryList);
            // At most six entries are taken. The result is a view over the shuffled list.
            artistList = countryList.subList(0,Math.min(6, countryList.size()));
            preferences.edit().putLong(Constants.LAST_USE_TIME, System.currentTimeMillis()).apply();
            // Only the channel ids are stored. Later launches within the same day rebuild the
            // beans by matching these ids against the current lists.
            Set<String> lastUseArtistSet = new LinkedHashSet<>();
            for (ChannelBean bean : artistList) {
                lastUseArtistSet.add(bean.channelId);
            }
            preferences.edit().putStringSet(Constants.LAST_USE_ARTISTS, lastUseArtistSet).apply();
        } else {
            // An id whose channel is missing from the current regional and global lists is
            // dropped. This branch can therefore yield fewer than six artists, or none if the
            // saved set is empty.
            Set<String> lastUseArtistSet = preferences.getStringSet(Constants.LAST_USE_ARTISTS, new LinkedHashSet<>());

            artistList = new ArrayList<>();
            for (ChannelBean bean : countryList) {
                // The contains check keeps a channel that is listed both regionally and globally
                // from appearing twice.
                if (lastUseArtistSet.contains(bean.channelId) && !artistList.contains(bean)) {
                    artistList.add(bean);
                }
            }
        }
        // Both branches end here, so the grid always shows the chosen artists in ChannelBean's
        // natural order rather than in shuffle order.
        Collections.sort(artistList);
        FixedRecyclerView artistRecyclerView = mRootView.findViewById(R.id.rv_artist);
        artistRecyclerView.setLinearLayoutManager(new GridLayoutManager(getActivity(),3));
        artistRecyclerView.setAdapter(new RecyclerMainArtistAdapter(getActivity(),artistList));
        // 6, 5 and 18 dp are converted to pixels for the device density before the three-column
        // grid's spacing decoration is built.
        int topSpace = UIUtils.dp2px(getActivity(),6);
        int imgSize = UIUtils.dp2px(getActivity(),5);
        int topTextViewHeight = UIUtils.dp2px(getActivity(),18);
        // The artist and genre grids use the same spacing and differ only in the last flag.
        artistRecyclerView.addItemDecoration(new GridDividerItemDecoration(3,1
                ,topSpace, imgSize ,topSpace, topTextViewHeight,false));
    }

    private void initGenresRecyclerView() {
        FixedRecyclerView genresRecyclerView = mRootView.findViewById(R.id.rv_genres);
        genresRecyclerView.setLinearLayoutManager(new GridLayoutManager(getActivity(),3));
        // Unlike the artist and chart sections, the genre list does not depend on mRegionCode.
        genresRecyclerView.setAdapter(new RecyclerMainGenresAdapter(getActivity(),YoutubeData.getGenresMainList(getActivity())));
        int topSpace = UIUtils.dp2px(getActivity(),6);
        int imgSize = UIUtils.dp2px(getActivity(),5);
        int topTextViewHeight = UIUtils.dp2px(getActivity(),18);
        genresRecyclerView.addItemDecoration(new GridDividerItemDecoration(3,1
                ,topSpace, imgSize ,topSpace, topTextViewHeight,true));
    }

    private void initNativeAd() {
        mNativeAdTemplateView = mRootView.findViewById(R.id.native_ad_template_view);
        // Requests one native ad using the MUSIC_NATIVE_MAIN config. The template view is made
        // visible only once an ad has been set into it.
        NativeAdSdk.loadNativeAd(getContext(), AdConfig.MUSIC_NATIVE_MAIN, 1, new OnNativeAdCallBack() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (mNativeAdTemplateView != null) {
                    mNativeAdTemplateView.setNativeAd(unifiedNativeAd);
                    mNativeAdTemplateView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_new_release:
                intent = new Intent(getActivity(), YoutubeNewReleaseActivity.class);
                break;
            case R.id.tv_charts:
                intent = new Intent(getActivity(), YoutubeChartActivity.class);
                // The chart activity gets the exact list shown in rv_chart.
                intent.putParcelableArrayListExtra(Constants.TOP_TRACKS_BEAN,mChartList);
                break;
            case R.id.tv_artist:
                intent = new Intent(getActivity(), YoutubeArtistActivity.class);
                break;
            case R.id.tv_genre:
                intent = new Intent(getActivity(), YoutubeGenresActivity.class);
                break;
            // Clicks from any other view start nothing.
            default: return;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mNativeAdTemplateView is assigned only by initNativeAd, so the ad release is skipped
        // until that method has run.
        if (mNativeAdTemplateView != null) {
            mNativeAdTemplateView.destroyNativeAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can deliver this hint before onCreateView has created the carousel, and the null
        // check skips the call then. After creation, the carousel is stopped when the page is
        // hidden and restarted when it is shown again.
        if (mVpCarousel != null) {
            if (isVisibleToUser) {
                mVpCarousel.start();
            } else {
                mVpCarousel.stop();
            }
        }
    }
}
