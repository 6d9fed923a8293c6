/*
 * Loads lists of videos or playlists over HTTP and shows them in this RecyclerView, fetching more
 * pages as the user scrolls near the end. A load method builds a URL, records its type and
 * argument so onReloadData can repeat it, and registers a scroll listener that requests the next
 * page with mNextPageToken. Response callbacks parse JSON or HTML into beans and store the latest
 * batch in shared lists. They then post updateUiVideo or updateUiPlaylist to the UI thread, which
 * hands the batch to the adapter. One of the init methods must run before any load, because the
 * callbacks use the adapter without a null check. Requests are tracked in mCallList so that a
 * network error can cancel the rest, and quota-limited responses are retried on a rewritten URL.
 */
package com.welnotec.music.player.youtube.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerPlaylistAdapter;
import com.welnotec.music.player.youtube.adapter.RecyclerPlaylistItemAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.PlaylistItemBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Fields are public and shared between UI-thread code and the HTTP callbacks. The batch lists hold
 * only the most recent response, not everything the adapter shows.
 */
@SuppressWarnings("ConstantConditions")
public class PlaylistItemRecyclerView extends RecyclerView {
    public SwipeRefreshLayout mSwipeRefresh;
    public View mLoadingView;
    public LinearLayoutManager mLayoutManager;
    public RecyclerPlaylistItemAdapter mVideoAdapter;
    public RecyclerPlaylistAdapter mPlaylistAdapter;
    /**
     * True only while a next-page request started by a scroll listener is in flight. Error and
     * success handlers use it to tell a paged load from a first load.
     */
    public boolean mIsLoading;
    /**
     * An empty or null token makes canLoadMore return false, so clearing it stops paging.
     */
    public String mNextPageToken;
    /**
     * mCurrentType, mCurrentActivity and mCurrentData are always set together by a load method.
     * onReloadData casts mCurrentData according to mCurrentType, so the pairing must stay
     * consistent.
     */
    public LoadDataType mCurrentType;
    public Activity mCurrentActivity;
    public Object mCurrentData;
    public OnVideoResponseListener mVideoResponseListener;
    /**
     * Holds only the latest batch of videos. It is cleared and refilled per response before being
     * passed to the adapter and the listeners.
     */
    public final ArrayList<VideoBean> mNewVideoList = new ArrayList<>();
    public final ArrayList<PlaylistBean> mPlaylistList = new ArrayList<>();
    /**
     * Guarded by its own monitor, because calls are added from both UI-thread load methods and
     * HTTP callbacks.
     */
    public final ArrayList<Call> mCallList = new ArrayList<>();
    /**
     * The three flags start true, so updateUiVideo is not gated for ordinary loads. Only
     * loadUserSearchData clears them, making the UI update wait for the video, channel and
     * playlist searches together.
     */
    public boolean mSearchVideoFinished = true;
    public boolean mSearchChannelFinished = true;
    public boolean mSearchPlaylistFinished = true;
    public ArrayList<ChannelBean> mChannelList = new ArrayList<>();
    /**
     * Kept after a search so that onReloadData can rerun the search with the same listener.
     */
    public LoadUserSearchListener mSearchListener;
    /**
     * How many items before the end of the list the last visible item may be when the next page is
     * requested.
     */
    public static final int LOAD_MORE_THRESHOLD = 10;

    public PlaylistItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Passes the RecyclerView library's default style attribute, as RecyclerView's own
        // two-argument constructor does.
        super(context, attrs, R.attr.recyclerViewStyle);
    }

    public PlaylistItemRecyclerView(Context context) {
        super(context);
    }

    public PlaylistItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers a started request so that cancelCallList can cancel it later. Retries after a
     * quota limit are registered too.
     */
    private void addCall(Call call) {
        synchronized (mCallList) {
            mCallList.add(call);
        }
    }

    /**
     * Cancels and forgets every request registered so far. It is called before a network error is
     * shown, so other pending responses of the same load are cancelled as well.
     */
    public void cancelCallList() {
        synchronized (mCallList) {
            for (Call c : mCallList) {
                c.cancel();
            }
            mCallList.clear();
        }
    }

    /**
     * Requires initVideoPart or initMainVideoPart to have run, since mVideoAdapter is dereferenced
     * directly.
     */
    public List<VideoBean> getVideoList() {
        return mVideoAdapter.getVideoList();
    }

    /**
     * Paging is allowed only with a next-page token, no page already loading, more than three
     * items, and the last visible position within the threshold of the end. Example: with 30 items
     * the limit is 28, so last position 18 gives 18 + 10 = 28 and loads, while 17 gives 27 and
     * does not. The video adapter is checked first, then the playlist adapter.
     */
    private boolean canLoadMore() {
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        if (TextUtils.isEmpty(mNextPageToken) || mIsLoading) {
            return false;
        }

        if (null != mVideoAdapter && mVideoAdapter.getItemCount() > 3
                && lastPosition + LOAD_MORE_THRESHOLD >= mVideoAdapter.getItemCount() - 2) {
            return true;
        }
        if (null != mPlaylistAdapter && mPlaylistAdapter.getItemCount() > 3
                && lastPosition + LOAD_MORE_THRESHOLD >= mPlaylistAdapter.getItemCount() - 2) {
            return true;
        }
        return false;
    }

    /**
     * Handles a failed video request on the UI thread, after cancelling the other requests of the
     * load.
     */
    private void checkNetworkVideo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelCallList();
                // A failed next-page load only resets the loading footer and keeps the items
                // already shown. A failed first load re-enables pull-to-refresh so the user can
                // retry, hides the loading view, shows the no-network state and reports the
                // failure to a search listener.
                if (mIsLoading) {
                    mIsLoading = false;
                    mVideoAdapter.showNormal();
                } else {
                    if (null != mSwipeRefresh) {
                        mSwipeRefresh.setRefreshing(false);
                        mSwipeRefresh.setEnabled(true);
                    }

                    if (null != mLoadingView) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    mVideoAdapter.showNoNetwork();

                    if (null != mSearchListener) {
                        mSearchListener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Same as checkNetworkVideo but for the playlist adapter. It has no search listener to notify.
     */
    private void checkNetworkPlaylist(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelCallList();
                if (mIsLoading) {
                    mIsLoading = false;
                    mPlaylistAdapter.showNormal();
                } else {
                    if (null != mSwipeRefresh) {
                        mSwipeRefresh.setRefreshing(false);
                        mSwipeRefresh.setEnabled(true);
                    }

                    if (null != mLoadingView) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    mPlaylistAdapter.showNoNetwork();
                }
            }
        });
    }

    /**
     * Fetches one page of videos from a JSON endpoint, replacing mNewVideoList with it and taking
     * the next-page token from the same response.
     */
    private void getVideoListFromSearch(final Activity activity, final String url) {
        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a quota limit, the request is either given up as a network error, when every
                // key is limited, or re-sent to Constants.changeUrl(url) with this same callback.
                // The response is closed either way.
                if (OkHttp.isQuotaLimited(url, response)) {
                    if (OkHttp.allKeyQuotaLimited()) {
                        checkNetworkVideo(activity);
                    } else {
                        String newUrl = Constants.changeUrl(url);
                        addCall(OkHttp.getInstance().connect(newUrl, this));
                    }
                    response.close();
                    return;
                }

                String json = response.body().string();

                mNewVideoList.clear();
                mNewVideoList.addAll(VideoBean.getVideoBeanFromJson(json));
                mNextPageToken = VideoBean.getNextPageTokenFromJson(json);
                updateUiVideo(activity);
                response.close();
            }
        }));
    }

    /**
     * Collects the first video of each of count separate responses into mNewVideoList. The UI
     * updates once the list holds count entries.
     */
    private void getVideoListFromPlaylistItem(final Activity activity, final String url, final int count) {
        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Locks mNewVideoList because several responses can arrive at once and each
                // appends and checks the size.
                synchronized (mNewVideoList) {
                    if (OkHttp.isQuotaLimited(url, response)) {
                        if (OkHttp.allKeyQuotaLimited()) {
                            checkNetworkVideo(activity);
                        } else {
                            String newUrl = Constants.changeUrl(url);
                            addCall(OkHttp.getInstance().connect(newUrl, this));
                        }
                        response.close();
                        return;
                    }

                    String json = response.body().string();
                    ArrayList<VideoBean> videoBeans = VideoBean.getVideoBeanFromJson(json);
                    // A response with no video adds nothing, so the size reaches count only when
                    // every response yields one.
                    if (!videoBeans.isEmpty()) {
                        mNewVideoList.add(videoBeans.get(0));
                    }
                    if (mNewVideoList.size() == count) {
                        mSearchVideoFinished = true;
                        updateUiVideo(activity);
                    }
                    response.close();
                }
            }
        }));
    }

    /**
     * Fetches a page of playlist items, turns them into VideoBeans, and then requests their
     * durations in a second call. The UI update waits for that second call.
     */
    private void getPlaylistItemList(final Activity activity, final String url) {
        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OkHttp.isQuotaLimited(url, response)) {
                    if (OkHttp.allKeyQuotaLimited()) {
                        checkNetworkVideo(activity);
                    } else {
                        String newUrl = Constants.changeUrl(url);
                        addCall(OkHttp.getInstance().connect(newUrl, this));
                    }
                    response.close();
                    return;
                }

                String json = response.body().string();
                ArrayList<PlaylistItemBean> playlistItemBeans = PlaylistItemBean.getPlaylistItemBeanFromJson(json);
                int count = playlistItemBeans.size();
                mNewVideoList.clear();

                // An empty page clears the token so paging stops, and it still updates the UI. If
                // the adapter is then empty, updateUiVideo shows the no-data state.
                if (playlistItemBeans.isEmpty()) {
                    mNextPageToken = null;
                    updateUiVideo(activity);
                } else {
                    PlaylistItemBean playlistItemBean;
                    String videoIdsUrl = Constants.VIDEO_DURATION_BASE_URL;
                    for (int i = 0; i < count; i++) {
                        playlistItemBean = playlistItemBeans.get(i);
                        // Every item carries the page token, so the value left after the loop is
                        // the one from the last item.
                        mNextPageToken = playlistItemBean.nextPageToken;
                        videoIdsUrl += playlistItemBean.videoId + ",";

                        String id = playlistItemBean.videoId;
                        String title = playlistItemBean.videoTitle;
                        String description = playlistItemBean.videoDescription;
                        String thumbUrl = playlistItemBean.videoThumbUrl;
                        String channelTitle = playlistItemBean.videoChannelTitle;
                        mNewVideoList.add(new VideoBean(id, title, description, thumbUrl, channelTitle, "", 0));
                    }
                    // Drops the trailing comma from the joined ids. For example, base + "a,b,"
                    // becomes base + "a,b", and then the API key is appended.
                    videoIdsUrl = videoIdsUrl.substring(0, videoIdsUrl.length() - 1);
                    videoIdsUrl += Constants.getApiKey();
                    getVideoDurationsFromPlaylistItem(activity, videoIdsUrl);
                }
                response.close();
            }
        }));
    }

    /**
     * Fills in durations for the batch that getPlaylistItemList stored in mNewVideoList, matching
     * them by position.
     */
    private void getVideoDurationsFromPlaylistItem(final Activity activity, final String url) {
        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                synchronized (mNewVideoList) {
                    if (OkHttp.isQuotaLimited(url, response)) {
                        if (OkHttp.allKeyQuotaLimited()) {
                            checkNetworkVideo(activity);
                        } else {
                            String newUrl = Constants.changeUrl(url);
                            addCall(OkHttp.getInstance().connect(newUrl, this));
                        }
                        response.close();
                        return;
                    }

                    String json = response.body().string();
                    ArrayList<String> durations = VideoBean.getDurationListFromJson(json);
                    // Uses the shorter of the two lists, so a missing duration leaves the later
                    // videos unchanged instead of throwing.
                    int count = Math.min(mNewVideoList.size(), durations.size());
                    for (int i = 0; i < count; i++) {
                        mNewVideoList.get(i).duration = durations.get(i);
                    }

                    // Marks the video part finished, which matters only when a user search has
                    // cleared the flag. It then publishes the batch.
                    mSearchVideoFinished = true;
                    updateUiVideo(activity);
                    response.close();
                }
            }
        }));
    }

    /**
     * Fetches one page of playlists. It replaces mPlaylistList and the next-page token, then posts
     * updateUiPlaylist.
     */
    private void getPlaylistList(final Activity activity, final String url) {
        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkPlaylist(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OkHttp.isQuotaLimited(url, response)) {
                    if (OkHttp.allKeyQuotaLimited()) {
                        checkNetworkPlaylist(activity);
                    } else {
                        String newUrl = Constants.changeUrl(url);
                        addCall(OkHttp.getInstance().connect(newUrl, this));
                    }
                    response.close();
                    return;
                }

                String json = response.body().string();
                mNextPageToken = PlaylistBean.getNextPageTokenFromJson(json);
                ArrayList<PlaylistBean> playlists = PlaylistBean.getPlaylistBeanFromJson(json);

                mPlaylistList.clear();
                mPlaylistList.addAll(playlists);
                updateUiPlaylist(activity);
                response.close();
            }
        }));
    }

    /**
     * Searches channels for key, parsing the response as HTML. This request has no quota check.
     */
    private void loadChannel(final Activity activity, String key) {
        String url = Constants.YOUTUBE_SEARCH_CHANNEL_BASE_URL;
        url += StringUtils.encode(key);

        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html = response.body().string();

                ArrayList<ChannelBean> datas = new ArrayList<>();
                try {
                    datas = ChannelBean.getChannelListFromHtml(html);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mChannelList.clear();
                mChannelList.addAll(datas);
                // Sets the flag on the UI thread, in the same step as the update, so the check in
                // updateUiVideo sees the three flags in one consistent order.
                activity.runOnUiThread(() -> {
                    mSearchChannelFinished = true;
                    updateUiVideo(activity);
                });
                response.close();
            }
        }));
    }

    /**
     * Searches playlists for key in the same way as loadChannel. It writes to mPlaylistList, which
     * is also the list updateUiPlaylist uses.
     */
    private void loadPlaylist(final Activity activity, String key) {
        String url = Constants.YOUTUBE_SEARCH_PLAYLIST_BASE_URL;
        url += StringUtils.encode(key);

        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html = response.body().string();

                ArrayList<PlaylistBean> datas = new ArrayList<>();
                try {
                    datas = PlaylistBean.getPlaylistBeanListFromHtml(html);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mPlaylistList.clear();
                mPlaylistList.addAll(datas);
                activity.runOnUiThread(() -> {
                    mSearchPlaylistFinished = true;
                    updateUiVideo(activity);
                });
                response.close();
            }
        }));
    }

    /**
     * Publishes mNewVideoList on the UI thread, but only after every search part has finished. For
     * ordinary loads the flags are already true, so it runs every time.
     */
    private void updateUiVideo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSearchVideoFinished && mSearchChannelFinished && mSearchPlaylistFinished) {
                    if (null != mSwipeRefresh) {
                        mSwipeRefresh.setRefreshing(false);
                        // After a successful load, pull-to-refresh is disabled. Only the error
                        // path in checkNetworkVideo enables it again.
                        mSwipeRefresh.setEnabled(false);
                    }

                    if (null != mLoadingView) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    // The search listener hears only first loads, not next pages. The video
                    // listener gets every batch.
                    if (null != mSearchListener && !mIsLoading) {
                        mSearchListener.onSuccessful(mNewVideoList, mChannelList, mPlaylistList);
                    }

                    if (null != mVideoResponseListener) {
                        mVideoResponseListener.onVideoList(mNewVideoList);
                    }

                    // Cleared before the batch is handed to the adapter, so the next scroll can
                    // request another page.
                    mIsLoading = false;
                    mVideoAdapter.addDatas(mNewVideoList);

                    // The check runs on the adapter's whole list, so an empty next page does not
                    // replace items already shown with the no-data state.
                    if (mVideoAdapter.getVideoList().isEmpty()) {
                        mVideoAdapter.showNoData();
                    }
                }
            }
        });
    }

    /**
     * Publishes mPlaylistList to the playlist adapter on the UI thread. Unlike updateUiVideo it
     * has no search gating and no listeners.
     */
    private void updateUiPlaylist(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mSwipeRefresh) {
                    mSwipeRefresh.setRefreshing(false);
                    mSwipeRefresh.setEnabled(false);
                }

                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }

                mIsLoading = false;
                mPlaylistAdapter.addDatas(mPlaylistList);

                if (mPlaylistAdapter.getPlaylistList().isEmpty()) {
                    mPlaylistAdapter.showNoData();
                }
            }
        });
    }

    /**
     * Vertical video list. Either this method or initMainVideoPart must be called before any video
     * load.
     */
    public void initVideoPart(Context context) {
        mLayoutManager = new FixLinearLayoutManager(context);
        this.setLayoutManager(mLayoutManager);
        mVideoAdapter = new RecyclerPlaylistItemAdapter(context, false, true);
        this.setAdapter(mVideoAdapter);
    }

    /**
     * Horizontal variant of the video list.
     */
    public void initMainVideoPart(Context context) {
        mLayoutManager = new FixLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        this.setLayoutManager(mLayoutManager);
        mVideoAdapter = new RecyclerPlaylistItemAdapter(context, true, false);
        this.setAdapter(mVideoAdapter);
    }

    /**
     * Playlist list, required before loadChannelPlaylistData.
     */
    public void initPlaylistPart(Context context) {
        mLayoutManager = new FixLinearLayoutManager(context);
        this.setLayoutManager(mLayoutManager);
        mPlaylistAdapter = new RecyclerPlaylistAdapter(context);
        this.setAdapter(mPlaylistAdapter);
    }

    /**
     * A pull gesture reruns the last load through onReloadData.
     */
    public void attachToSwipeRefresh(SwipeRefreshLayout swipeRefresh) {
        mSwipeRefresh = swipeRefresh;
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReloadData();
            }
        });
    }

    public void attachToLoadingView(View v) {
        mLoadingView = v;
    }

    /**
     * Starts three searches in parallel for key: videos (parsed from HTML here), channels and
     * playlists. The listener receives all three results once the last one finishes.
     */
    public void loadUserSearchData(final Activity activity, String key, LoadUserSearchListener listener) {
        String url = Constants.YOUTUBE_SEARCH_VIDEO_BASE_URL;
        url += StringUtils.encode(key);

        addCall(OkHttp.getInstance().connect(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OkHttp.isNetworkProblem(e)) {
                    checkNetworkVideo(activity);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html = response.body().string();

                ArrayList<VideoBean> datas = new ArrayList<>();
                try {
                    datas = VideoBean.getVideoListFromHtml(html);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mNewVideoList.clear();
                mNewVideoList.addAll(datas);
                // Each flag is set on the UI thread, after loadUserSearchData cleared them, in the same step
                // as its update, so only the last of the three updates finds all three set and adds the
                // results once.
                activity.runOnUiThread(() -> {
                    mSearchVideoFinished = true;
                    updateUiVideo(activity);
                });
                response.close();
            }
        }));

        // Shows progress only if it is not already showing, so a refresh-triggered search does not
        // restart the indicator.
        if (null != mSwipeRefresh && !mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
        }

        if (null != mLoadingView && mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Clears old results and the token. The search has no next page, so canLoadMore stays
        // false afterwards.
        mVideoAdapter.clear();
        mIsLoading = false;
        mNextPageToken = null;
        mCurrentType = LoadDataType.LOAD_USER_SEARCH_DATA;
        mCurrentActivity = activity;
        mCurrentData = key;
        loadChannel(activity, key);
        loadPlaylist(activity, key);
        mSearchListener = listener;
        mSearchVideoFinished = false;
        mSearchChannelFinished = false;
        mSearchPlaylistFinished = false;
    }

    /**
     * Artist and genre channels load from the storage video lists. Other channels load a playlist
     * whose id is the channel id with its first two characters replaced by "UU", so "UCabc"
     * becomes "UUabc". Ids of three or fewer characters load nothing.
     */
    public void loadChannelVideoData(final Activity activity, ChannelBean channelBean) {
        if (null == channelBean) {
            return;
        }

        if (channelBean.isArtist() || channelBean.isGenres()) {
            loadPlaylistDataFromAws(activity, channelBean);
        } else if (channelBean.channelId.length() > 3) {
            String playlistId = "UU" + channelBean.channelId.substring(2);
            loadPlaylistData(activity, playlistId);
        }
    }

    /**
     * The first page uses a path built from the channel id twice for artist or genre channels, and
     * the API playlist URL for other channels. Later pages append "_" and the token, or PAGE_TOKEN
     * and the token, respectively.
     */
    public void loadChannelPlaylistData(final Activity activity, final ChannelBean channelBean) {
        String url;

        if (channelBean.isArtist()) {
            url = "https://storage.example/artist/playlist/" + channelBean.channelId +
                    "/" + channelBean.channelId;
        } else if (channelBean.isGenres()) {
            url = "https://storage.example/genres/playlist/" + channelBean.channelId +
                    "/" + channelBean.channelId;
        } else {
            url = Constants.PLAYLIST_IN_CHANNEL_BASE_URL +
                    channelBean.channelId + Constants.getApiKey();
        }
        getPlaylistList(activity, url);

        // Replaces any pager left by an earlier load so that only this content is paged.
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore()) {
                    // Set before the request goes out, so further scroll events fail canLoadMore
                    // until the response or error clears it.
                    mIsLoading = true;
                    mPlaylistAdapter.showLoadingMore();

                    String url;
                    if (channelBean.isArtist()) {
                        url = "https://storage.example/artist/playlist/" + channelBean.channelId +
                                "/" + channelBean.channelId + "_" + mNextPageToken;
                    } else if (channelBean.isGenres()) {
                        url = "https://storage.example/genres/playlist/" + channelBean.channelId +
                                "/" + channelBean.channelId + "_" + mNextPageToken;
                    } else {
                        url = Constants.PLAYLIST_IN_CHANNEL_BASE_URL +
                                channelBean.channelId + Constants.PAGE_TOKEN + mNextPageToken +
                                Constants.getApiKey();
                    }
                    getPlaylistList(activity, url);
                }
            }
        });

        mCurrentType = LoadDataType.LOAD_CHANNEL_PLAYLIST_DATA;
        mCurrentActivity = activity;
        mCurrentData = channelBean;
    }

    /**
     * Loads the top-tracks list for a country as playlist items. Pages are addressed by appending
     * "_" and the token to the base path.
     */
    public void loadTopTracksDataFromAws(final Activity activity, final String country) {
        String url = "https://storage.example/top_tracks/" + country + "/" + country;
        getPlaylistItemList(activity, url);

        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore()) {
                    mIsLoading = true;
                    mVideoAdapter.showLoadingMore();
                    String url = "https://storage.example/top_tracks/" + country + "/" +
                            country + "_" + mNextPageToken;
                    getPlaylistItemList(activity, url);
                }
            }
        });

        mCurrentType = LoadDataType.LOAD_TOP_TRACKS_DATA_FROM_AWS;
        mCurrentActivity = activity;
        mCurrentData = country;
    }

    /**
     * When load is false, the first page is fetched but no pager is registered and the existing
     * scroll listeners are kept.
     */
    public void loadSearchLatestData(final Activity activity, final String country, boolean load) {
        String url = "https://storage.example/new_release/" + country + "/" + country;
        getVideoListFromSearch(activity, url);
        if (load) {
            clearOnScrollListeners();
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (canLoadMore()) {
                        mIsLoading = true;
                        mVideoAdapter.showLoadingMore();
                        String url = "https://storage.example/new_release/" + country + "/" +
                                country + "_" + mNextPageToken;
                        getVideoListFromSearch(activity, url);
                    }
                }
            });
        }

        mCurrentType = LoadDataType.LOAD_SEARCH_LATEST_DATA;
        mCurrentActivity = activity;
        mCurrentData = country;
    }

    /**
     * Always registers a pager. onReloadData uses this overload, so a reload pages even if the
     * first load did not.
     */
    public void loadSearchLatestData(final Activity activity, final String country) {
        loadSearchLatestData(activity, country, true);
    }

    /**
     * Loads a playlist's items through the API. Later pages are built from the token, the playlist
     * id and the key.
     */
    public void loadPlaylistData(final Activity activity, final String playlistId) {
        String url = Constants.PLAYLIST_ITEM_BASE_URL + playlistId;
        url += Constants.getApiKey();
        getPlaylistItemList(activity, url);

        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore()) {
                    mIsLoading = true;
                    mVideoAdapter.showLoadingMore();
                    String url = Constants.PLAYLIST_ITEM_WITH_TOKEN_BASE_URL +
                            mNextPageToken + Constants.PLAYLIST_ID + playlistId + Constants.getApiKey();
                    getPlaylistItemList(activity, url);
                }
            }
        });

        mCurrentType = LoadDataType.LOAD_PLAYLIST_DATA;
        mCurrentActivity = activity;
        mCurrentData = playlistId;
    }

    /**
     * Handles only artist and genre channels. Any other channel returns before loading and leaves
     * the recorded load type unchanged.
     */
    public void loadPlaylistDataFromAws(final Activity activity, final ChannelBean channelBean) {
        String url;

        if (channelBean.isArtist()) {
            url = "https://storage.example/artist/video/" + channelBean.channelId + "/" + channelBean.channelId;
        } else if (channelBean.isGenres()) {
            url = "https://storage.example/genres/video/" + channelBean.channelId + "/" + channelBean.channelId;
        } else {
            return;
        }

        getPlaylistItemList(activity, url);

        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Repeats the channel-type check on every scroll, and the else branch returns
                // without requesting anything.
                if (canLoadMore() && !channelBean.isNormal()) {
                    mIsLoading = true;
                    mVideoAdapter.showLoadingMore();

                    String url;
                    if (channelBean.isArtist()) {
                        url = "https://storage.example/artist/video/" + channelBean.channelId +
                                "/" + channelBean.channelId + "_" + mNextPageToken;
                    } else if (channelBean.isGenres()) {
                        url = "https://storage.example/genres/video/" + channelBean.channelId +
                                "/" + channelBean.channelId + "_" + mNextPageToken;
                    } else {
                        return;
                    }

                    getPlaylistItemList(activity, url);
                }
            }
        });

        mCurrentType = LoadDataType.LOAD_PLAYLIST_DATA_FROM_AWS;
        mCurrentActivity = activity;
        mCurrentData = channelBean;
    }

    /**
     * Reruns the last recorded load with its stored activity and argument. mCurrentType must have
     * been set by an earlier load, since a switch on a null enum throws NullPointerException.
     */
    public void onReloadData() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Resets both adapters out of error or footer states before the load starts again.
        if (null != mVideoAdapter) {
            mVideoAdapter.showNormal();
        }

        if (null != mPlaylistAdapter) {
            mPlaylistAdapter.showNormal();
        }

        switch (mCurrentType) {
            case LOAD_CHANNEL_PLAYLIST_DATA:
                loadChannelPlaylistData(mCurrentActivity, (ChannelBean) mCurrentData);
                break;

            case LOAD_TOP_TRACKS_DATA_FROM_AWS:
                loadTopTracksDataFromAws(mCurrentActivity, (String) mCurrentData);
                break;

            case LOAD_PLAYLIST_DATA_FROM_AWS:
                loadPlaylistDataFromAws(mCurrentActivity, (ChannelBean) mCurrentData);
                break;

            case LOAD_PLAYLIST_DATA:
                loadPlaylistData(mCurrentActivity, (String) mCurrentData);
                break;

            case LOAD_SEARCH_LATEST_DATA:
                loadSearchLatestData(mCurrentActivity, (String) mCurrentData);
                break;

            case LOAD_USER_SEARCH_DATA:
                loadUserSearchData(mCurrentActivity, (String) mCurrentData, mSearchListener);
                break;

            default:
                break;
        }
    }

    public void setOnVideoResponseListener(OnVideoResponseListener l) {
        mVideoResponseListener = l;
    }

    /**
     * Identifies which load method onReloadData repeats. Each value is paired with a fixed type of
     * mCurrentData: ChannelBean or String.
     */
    enum LoadDataType {
        LOAD_TOP_TRACKS_DATA_FROM_AWS, LOAD_PLAYLIST_DATA_FROM_AWS, LOAD_PLAYLIST_DATA,
        LOAD_SEARCH_LATEST_DATA, LOAD_CHANNEL_PLAYLIST_DATA, LOAD_USER_SEARCH_DATA,
    }

    /**
     * Receives every published video batch, including next pages, on the UI thread.
     */
    public interface OnVideoResponseListener {
        void onVideoList(List<VideoBean> data);
    }

    /**
     * onSuccessful fires once per completed first search, after all three parts are in. onFailure
     * fires when a first load of videos fails on the network.
     */
    public interface LoadUserSearchListener {
        void onSuccessful(ArrayList<VideoBean> videos, ArrayList<ChannelBean> channels, ArrayList<PlaylistBean> playlists);
        void onFailure();
    }
}
