/*
 * Runs the online search screen inside SearchActivity. While the user types, it shows matching
 * saved history and asks a web service for suggestions. On submit it hands the query to a
 * PlaylistItemRecyclerView, which answers through onSuccessful or onFailure. Those callbacks fill
 * three tab fragments (videos, channels, playlists) held in a ViewPager under a SlidingTabLayout,
 * then show the tabs. The shared mIsSearching flag is set when a search starts and cleared when it
 * ends. While it is set, text changes are ignored and late suggestions are dropped. The tab
 * fragments are saved through the child FragmentManager and restored before the ViewPager is
 * built.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.MessageBuilder;
import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.SearchActivity;
import com.welnotec.music.player.util.FontCache;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerCompleteSearchAdapter;
import com.welnotec.music.player.youtube.adapter.RecyclerHistoryAdapter;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.SearchHistoryDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.listener.OnSearchItemClickListener;
import com.welnotec.music.player.youtube.util.StringUtils;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.FixedRecyclerView;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.welnotec.music.player.youtube.view.SlidingTabLayout;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSearchOnlineFragment extends Fragment implements SearchView.OnQueryTextListener, OnSearchItemClickListener, PlaylistItemRecyclerView.LoadUserSearchListener {

    public ViewPager mVpResult;
    public SlidingTabLayout mSlidingTab;
    public YoutubeShowVideoFragment mFrgVideo;
    public YoutubeShowChannelFragment mFrgChannel;
    public YoutubeShowPlaylistFragment mFrgPlaylist;
    /**
     * Holds the tab fragments in the order video, channel, playlist, matching the tab title
     * indices 0, 1 and 2.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public PlaylistItemRecyclerView mRecyclerView;
    public View mRootView;
    public String mRegionCode;
    public RecyclerHistoryAdapter mHistoryAdapter;
    public RecyclerCompleteSearchAdapter mCompleteSearchAdapter;
    public SearchHistoryDBHelper mDBHelper;
    public FragmentManager mFragmentManager;
    /**
     * True from the start of a search until onSuccessful or onFailure. While true,
     * onQueryTextChange does nothing and arriving suggestions are not shown.
     */
    public boolean mIsSearching;
    public SearchActivity mActivity;
    /**
     * Tracks only the latest suggestion request, including a retry started from its failure
     * callback.
     */
    public Call mCompleteSearchCall;

    public static YoutubeSearchOnlineFragment newInstance() {
        return new YoutubeSearchOnlineFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a SearchActivity, so this fragment can only be
        // attached there.
        mActivity = (SearchActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDBHelper = new SearchHistoryDBHelper(getActivity(), Constants.HISTORY_DATABASE);
        mFragmentManager = getChildFragmentManager();

        // On a fresh start the region comes from the App object; after recreation the saved region
        // and tab fragments are used instead.
        if (savedInstanceState == null) {
            mRegionCode = ((App) getActivity().getApplication()).getRegionCode();
        } else {
            restoreData(savedInstanceState);
        }

        mRootView = inflater.inflate(R.layout.fragment_youtube_search_online, container, false);

        //初始化搜索记录界面
        initSearchHistoryRecyclerView();

        //初始化自动补全界面
        initCompleteSearchRecyclerView();

        //初始化下拉加载更多
        initSwipeRefreshLayout();

        // The pager must exist before the tab layout binds to it, and hideResult needs both views,
        // so these three calls keep this order.
        initViewPager();
        initSlidingTabLayout();
        hideResult();

        return mRootView;
    }

    /**
     * Runs before initViewPager and after mFragmentManager is set. The list it fills is then
     * non-empty, so the restored fragments are reused rather than new ones being created.
     */
    private void restoreData(Bundle savedInstanceState) {
        mRegionCode = savedInstanceState.getString(Constants.REGION_CODE);

        mFrgVideo = (YoutubeShowVideoFragment) mFragmentManager.getFragment(savedInstanceState, YoutubeShowVideoFragment.class.getName());
        mFrgChannel = (YoutubeShowChannelFragment) mFragmentManager.getFragment(savedInstanceState, YoutubeShowChannelFragment.class.getName());
        mFrgPlaylist = (YoutubeShowPlaylistFragment) mFragmentManager.getFragment(savedInstanceState, YoutubeShowPlaylistFragment.class.getName());
        mFragmentList.add(mFrgVideo);
        mFragmentList.add(mFrgChannel);
        mFragmentList.add(mFrgPlaylist);
    }

    private void initSearchHistoryRecyclerView() {
        FixedRecyclerView recyclerView = mRootView.findViewById(R.id.rv_search_history);
        recyclerView.setLinearLayoutManager(new FixLinearLayoutManager(getActivity()));
        // Starts with every stored history entry; clicks and deletes come back to this fragment.
        mHistoryAdapter = new RecyclerHistoryAdapter(mDBHelper.queryHistories(), this);
        recyclerView.setAdapter(mHistoryAdapter);
    }

    private void initCompleteSearchRecyclerView() {
        FixedRecyclerView recyclerView = mRootView.findViewById(R.id.rv_complete_search);
        recyclerView.setLinearLayoutManager(new FixLinearLayoutManager(getActivity()));
        mCompleteSearchAdapter = new RecyclerCompleteSearchAdapter(this);
        recyclerView.setAdapter(mCompleteSearchAdapter);
    }

    private void initSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        // The pull gesture is turned off; the layout is only handed to mRecyclerView, which is
        // built in code rather than found in the layout and is the object that runs searches.
        swipeRefreshLayout.setEnabled(false);

        mRecyclerView = new PlaylistItemRecyclerView(getActivity());
        mRecyclerView.initVideoPart(getActivity());
        mRecyclerView.attachToSwipeRefresh(swipeRefreshLayout);
    }

    private void initViewPager() {
        // Empty on a fresh start, so three new, empty tab fragments are created with titles from
        // the string array.
        if (mFragmentList.isEmpty()) {
            String[] titleArr = getResources().getStringArray(R.array.fragment_youtube_favorite_sliding_tab);
            mFrgVideo = YoutubeShowVideoFragment.newInstance(titleArr[0], new ArrayList<VideoBean>());
            mFrgChannel = YoutubeShowChannelFragment.newInstance(titleArr[1], new ArrayList<ChannelBean>());
            mFrgPlaylist = YoutubeShowPlaylistFragment.newInstance(titleArr[2], new ArrayList<PlaylistBean>());

            mFragmentList.add(mFrgVideo);
            mFragmentList.add(mFrgChannel);
            mFragmentList.add(mFrgPlaylist);
        }

        mVpResult = mRootView.findViewById(R.id.vp_search_online_result);
        mVpResult.setAdapter(new ViewPagerListAdapter(getChildFragmentManager(), mFragmentList));
        // With three pages the limit is 2, so every tab fragment keeps its view and adapter while
        // the pager is shown, and setAdapterData can reach each of them.
        mVpResult.setOffscreenPageLimit(mFragmentList.size() - 1);
    }

    private void initSlidingTabLayout() {
        mSlidingTab = mRootView.findViewById(R.id.sliding_tab);
        //尽可能均匀分布在ViewPager的顶部
        mSlidingTab.setDistributeEvenly(true);
        //设置颜色
        mSlidingTab.setTitleTextColor(Color.WHITE, Color.WHITE);
        //设置字体
        mSlidingTab.setTabViewTextTypeface(FontCache.get("KhmerUI_0.ttf", getActivity()));
        //设置字体大小
        mSlidingTab.setTabViewTextSizeSp(14);
        //设置指示颜色
        mSlidingTab.setSelectedIndicatorColors(Color.parseColor("#FEDF00"));
        //指示宽度
        mSlidingTab.setTabStripWidth(UIUtils.dp2px(getActivity(), 55));
        //指示高度
        mSlidingTab.setTabStripHeight(1);
        //标签水平间距
        mSlidingTab.setTabViewPaddingDp(8);
        //绑定SlidingTabLayout和ViewPager
        mSlidingTab.setViewPager(mVpResult);
    }

    @Override
    public void onItemClick(String keyword) {
        // Set before setQuery so the text change it causes is ignored. The submit flag then routes
        // the keyword through onQueryTextSubmit.
        mIsSearching = true;
        mActivity.getSearchView().setQuery(keyword, true);
    }

    @Override
    public void onDeleteHistory(String keyword) {
        // Removes the entry from the database only; the adapter's rows are not changed here.
        mDBHelper.deleteHistory(keyword);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The search starts first; the query is then stored unless it is already in history, so
        // repeats do not add duplicate rows. Returning true tells SearchView the submit was
        // handled.
        search(query);
        if (!mDBHelper.containHistory(query)) {
            mDBHelper.insertHistory(query);
        }
        return true;
    }

    /**
     * An empty query does nothing and leaves mIsSearching as it was. Otherwise the results are
     * hidden, pending search and suggestion calls are cancelled, and both lists are emptied before
     * the new load starts.
     */
    private void search(String query) {
        if (!TextUtils.isEmpty(query)) {
            mIsSearching = true;
            hideResult();
            cancelSearchCalls();
            cancelCompleteSearchCall();
            mHistoryAdapter.clear();
            mCompleteSearchAdapter.clear();

            mRecyclerView.loadUserSearchData(getActivity(), query, this);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // For example, typing "lo" lists the histories containing "lo" and requests suggestions
        // for "lo". Clearing the box brings back the full history with no request.
        if (!mIsSearching) {
            hideResult();
            mHistoryAdapter.clear();
            mCompleteSearchAdapter.clear();
            if (TextUtils.isEmpty(query)) {
                mHistoryAdapter.addDatas(mDBHelper.queryHistories());
            } else {
                mHistoryAdapter.addDatas(mDBHelper.queryHistoriesContains(query));
                completeSearch(query);
            }
        }

        return true;
    }

    private void cancelCompleteSearchCall() {
        if (mCompleteSearchCall != null) {
            mCompleteSearchCall.cancel();
        }
    }

    private void cancelSearchCalls() {
        mRecyclerView.cancelCallList();
    }

    private void completeSearch(String keyword) {
        // cp is the keyword length; the keyword is URL-encoded: "lo & fi" gives cp=7&q=lo+%26+fi.
        final String url = MessageBuilder.create("https://clients1.google.com/complete/search?client=youtube&hl=")
                .append(YoutubeData.getLanguage(getActivity()))
                .append("&ql=")
                .append(mRegionCode)
                .append("&gs_rn=23&gs_ri=youtube&ds=yt&cp=")
                .append(keyword.length())
                .append("&q=")
                .append(StringUtils.encode(keyword))
                .toString();

        // Stores the call so a later search can cancel it.
        mCompleteSearchCall = OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only network problems are retried, with the same URL and callback object. Other
                // failures leave the suggestion list empty.
                if (OkHttp.isNetworkProblem(e)) {
                    mCompleteSearchCall = OkHttp.getInstance().connect(url, this);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read before the activity check, so the response can be closed
                // below in either case.
                String json = response.body().string();

                // The fragment may be detached by the time the reply arrives. In that case the
                // reply is ignored. The activity is read once, so a later detach cannot null it.
                final Activity activity = getActivity();
                if (activity != null) {
                    final ArrayList<String> completeSearchList = new ArrayList<>();
                    // The reply is wrapped as window.google.ac.h(...). The text between the first
                    // "(" and the last ")" is wrapped as {"result": ...}. Element 1 of that array
                    // holds the suggestion entries, and element 0 of each entry is the suggestion
                    // text.
                    if (json.startsWith("window.google.ac.h")) {
                        // For example, window.google.ac.h(["lo",[["lofi",0]],{}]) becomes
                        // {"result":["lo",[["lofi",0]],{}]}. Element 1 is [["lofi",0]], giving the
                        // single suggestion "lofi".
                        int startIndex = json.indexOf("(") + 1;
                        int endIndex = json.lastIndexOf(")");
                        json = MessageBuilder.create("{\"result\":")
                                .append(json.substring(startIndex, endIndex))
                                .append("}")
                                .toString();
                        JSONArray array = null;
                        try {
                            array = new JSONObject(json).getJSONArray("result").getJSONArray(1);
                            for (int i = 0; i < array.length(); i++) {
                                completeSearchList.add(array.getJSONArray(i).getString(0));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Adapters are changed on the main thread, so the filled list is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the post runs, so suggestions that arrive after a
                            // search has begun are dropped.
                            if (!mIsSearching) {
                                mCompleteSearchAdapter.addDatas(completeSearchList);
                            }
                        }
                    });
                }

                response.close();
            }
        });
    }

    /**
     * The flag is cleared after the tabs are filled, so later typing updates history and
     * suggestions again.
     */
    @Override
    public void onSuccessful(ArrayList<VideoBean> videoList, ArrayList<ChannelBean> channelList, ArrayList<PlaylistBean> playlistList) {
        mFrgVideo.setAdapterData(videoList);
        mFrgChannel.setAdapterData(channelList);
        mFrgPlaylist.setAdapterData(playlistList);

        showResult();
        mIsSearching = false;
    }

    @Override
    public void onFailure() {
        // A null list makes each tab show its no-network state rather than the empty-result state.
        mFrgVideo.setAdapterData(null);
        mFrgChannel.setAdapterData(null);
        mFrgPlaylist.setAdapterData(null);

        showResult();
        mIsSearching = false;
    }

    /**
     * INVISIBLE keeps the tab strip and pager in the layout while the history and suggestion lists
     * are in use.
     */
    private void hideResult() {
        mSlidingTab.setVisibility(View.INVISIBLE);
        mVpResult.setVisibility(View.INVISIBLE);
    }

    private void showResult() {
        mSlidingTab.setVisibility(View.VISIBLE);
        mVpResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.REGION_CODE, mRegionCode);

        // Each fragment is keyed by its class name, the same keys restoreData reads. The three tab
        // classes differ, so the keys do not collide.
        for (Fragment fragment : mFragmentList) {
            mFragmentManager.putFragment(outState, fragment.getClass().getName(), fragment);
        }
    }
}
