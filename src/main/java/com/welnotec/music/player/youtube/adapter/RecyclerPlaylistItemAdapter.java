/*
 * Feeds a RecyclerView with video rows and places native ad rows among them at fixed positions.
 * MultiStateRecyclerAdapter provides the loading-more, no-network and no-data rows. Three mapping
 * helpers convert between adapter positions and video-list indices. getNormalItemViewType marks ad
 * positions with a view type one past the ViewState count. Binding, list sizing and the add and
 * remove notifications all go through these helpers, so they must stay in step. Ads are requested
 * when the adapter is attached, shared with the load callback under mAdLock, and destroyed on
 * detach. Tapping a video passes the list and the tapped index to YoutubeService, or asks for the
 * overlay permission first.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.AdConfig;
import com.welnotec.music.player.App;
import com.welnotec.music.player.NativeAdSdk;
import com.welnotec.music.player.R;
import com.welnotec.music.player.views.NativeAdTemplateView;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.listener.OnTouchScaleListener;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;
import com.welnotec.music.player.youtube.view.CustomDialog;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.wang.avi.AVLoadingIndicatorView;
import com.obdatra.app.lib.ads.OnNativeAdCallBack;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPlaylistItemAdapter extends MultiStateRecyclerAdapter<RecyclerPlaylistItemAdapter.MyViewHolder> {

    /**
     * Main-page mode caps the rows at ten videos, swaps the row and no-network layouts, adds edge
     * padding, wires the reload button and leaves the options sheet unbuilt.
     */
    public boolean mIsMainPage;
    /**
     * When false no ads are requested, no position gets the ad view type, and the video mappings
     * treat adapter positions and list indices as the same number.
     */
    public final boolean mDisplayAd;
    /**
     * Kept by reference, not copied; this same list is handed to VideoDataHolder when a video is
     * tapped.
     */
    public List<VideoBean> mVideoList;
    /**
     * Solid black placeholder shown while Glide loads a thumbnail, shared by every row.
     */
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);
    /**
     * Built only outside the main page and null otherwise, which is why the options click is only
     * wired in that mode.
     */
    public BottomSheetOptions mBottomSheetDialog;
    /**
     * Set on attach only when the host is a PlaylistItemRecyclerView; the no-network reload button
     * needs it.
     */
    public PlaylistItemRecyclerView mRecyclerView;
    /**
     * Null until the adapter is attached and again after detach; read and written under mAdLock
     * because the load callback fills it from outside the bind path.
     */
    public List<UnifiedNativeAd> mAdList;
    public final Object mAdLock = new Object();

    /**
     * Ad rows sit at FIRST_AD_POS and then every AD_INTERVAL positions (4, 13, 22, ...), so eight
     * video rows lie between two ads.
     */
    public static final int AD_INTERVAL = 9;
    public static final int FIRST_AD_POS = 4;

    /**
     * Defaults to a list page, not the main page, with ads shown and an empty list.
     */
    public RecyclerPlaylistItemAdapter(Context context) {
        this(context, false, true);
    }

    public RecyclerPlaylistItemAdapter(Context context, @NonNull List<VideoBean> videoList) {
        this(context, videoList, false, true);
    }

    public RecyclerPlaylistItemAdapter(Context context, boolean isMainPage, boolean displayAd) {
        this(context, new ArrayList<VideoBean>(), isMainPage, displayAd);
    }

    /**
     * Main-page rows never wire an options button, so the sheet is only created for the list
     * layout.
     */
    public RecyclerPlaylistItemAdapter(Context context, @NonNull List<VideoBean> videoList, boolean isMainPage, boolean displayAd) {
        super(context);
        mDisplayAd = displayAd;
        mVideoList = videoList;
        mIsMainPage = isMainPage;
        if (!mIsMainPage) {
            initBottomSheetDialog();
        }
    }

    /**
     * The sheet offers play next, favourite toggle, add to folder and share for whichever video is
     * set on it before show().
     */
    private void initBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetOptions(getContext());
        mBottomSheetDialog.showViews(
                BottomSheetOptions.ViewType.PLAY_NEXT,
                BottomSheetOptions.ViewType.TOGGLE_FAVORITE_VIDEO,
                BottomSheetOptions.ViewType.ADD_TO_FOLDER,
                BottomSheetOptions.ViewType.SHARE);
    }

    @Override
    public int bindNormalLayoutRes(int viewType) {
        // This is the same ad view type that getNormalItemViewType returns and onBindNormalHolder
        // tests for; every other normal row gets the main or list video layout.
        if (viewType == ViewState.values().length + 1) {
            return R.layout.recycler_item_native_ad;
        }
        return mIsMainPage ? R.layout.recycler_item_main_video : R.layout.recycler_item_video;
    }

    @Override
    public int bindLoadingMoreLayoutRes() {
        return R.layout.layout_loading_more;
    }

    @Override
    public int bindNoNetworkLayoutRes() {
        return mIsMainPage ? R.layout.layout_main_check_network : R.layout.layout_check_network;
    }

    @Override
    public int bindNoDataLayoutRes() {
        return R.layout.layout_no_songs;
    }

    // Video count (capped at 10 on the main page) plus the ad slots interleaved among them
    @Override
    public int getDataListSize() {
        // Only the first ten videos get rows on the main page.
        int size = mIsMainPage ? Math.min(mVideoList.size(), 10) : mVideoList.size();
        // The list ends with the last video's row: with 14 videos, video 13 sits at
        // 13 + (13 - 4) / 8 + 1 = 15, giving 16 positions with ads at 4 and 13. Four or fewer
        // videos get no ad.
        return getAdapterPos(size - 1) + 1;
    }

    /**
     * Gives the ordinal of an ad row, which picks the loaded ad it shows: 4 gives 0, 13 gives (13
     * - 4) / 9 = 1, and 22 gives 2. It ignores mDisplayAd and is only meaningful for ad positions.
     */
    private int getRealAdPos(int pos) {
        return pos > FIRST_AD_POS ? (pos - FIRST_AD_POS) / AD_INTERVAL : 0;
    }

    // Maps an adapter position to its index in the video list by skipping preceding ad slots
    private int getRealVideoPos(int pos) {
        // With ads on, position 5 gives 5 - (1 / 9 + 1) = 4 and position 14 gives 14 - (10 / 9 +
        // 1) = 12. Ad positions never reach here.
        return pos - (mDisplayAd && pos > FIRST_AD_POS ? (pos - FIRST_AD_POS) / AD_INTERVAL + 1 : 0);
    }

    // Maps a video-list index to its adapter position by adding the ad slots before it; eight
    // videos sit between two ads
    private int getAdapterPos(int videoPos) {
        // Inverse of getRealVideoPos, stepping once per eight videos: video 4 maps to 5, video 11
        // to 12, and video 12 to 12 + 8 / 8 + 1 = 14, just past the ad at 13. Index -1 maps to -1,
        // so an empty list sizes to zero rows.
        return videoPos + (mDisplayAd && videoPos >= FIRST_AD_POS ? (videoPos - FIRST_AD_POS) / (AD_INTERVAL - 1) + 1 : 0);
    }

    @Override
    public int getNormalItemViewType(int pos) {
        // Matches the pattern that AD_INTERVAL describes, whatever the list length; every other
        // position falls back to the superclass type.
        if (mDisplayAd && (pos == FIRST_AD_POS || pos > FIRST_AD_POS && (pos - FIRST_AD_POS) % AD_INTERVAL == 0)) {
            return ViewState.values().length + 1;
        }
        return super.getNormalItemViewType(pos);
    }

    @Override
    public void onBindNoDataHolder(MyViewHolder holder, int position) {

    }

    @Override
    public void onBindNoNetworkHolder(MyViewHolder holder, int position) {
        // The reload button only gets a handler on the main page once the host view is known;
        // elsewhere the row is shown without one.
        if (mIsMainPage && mRecyclerView != null) {
            holder.tvReload.setOnTouchListener(new OnTouchScaleListener());
            holder.tvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerView.onReloadData();
                }
            });
        }
    }

    @Override
    public void onBindLoadingMoreHolder(MyViewHolder holder, int position) {
        holder.indicatorView.smoothToShow();
        if (mIsMainPage) {
            // On the main page the loading-more row is given zero width so it takes no room.
            holder.itemView.getLayoutParams().width = 0;
        }
    }

    @Override
    public void onBindNormalHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == ViewState.values().length + 1) {
            // Before any ad has loaded, or after detach, the ad row is hidden and collapsed to
            // zero height, while the position mapping stays unchanged.
            if (mAdList == null || mAdList.isEmpty()) {
                holder.templateView.setVisibility(View.GONE);
                holder.itemView.getLayoutParams().height = 0;
                return;
            }
            // Ads are reused in a cycle: with three loaded, the ad row at 31 takes ad (31 - 4) / 9
            // % 3 = 0.
            holder.templateView.setNativeAd(mAdList.get(getRealAdPos(position) % mAdList.size()));
            holder.templateView.setVisibility(View.VISIBLE);
            // Restores the height, since a recycled holder may carry the zero height set by an
            // earlier empty bind.
            holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // videoPos is captured by the click listeners, so rows must be rebound after any shift
            // in the list for a tap to reach the right video.
            final int videoPos = getRealVideoPos(position);
            final VideoBean videoBean = mVideoList.get(videoPos);
            Glide.with(getContext()).load(videoBean.thumbUrl).placeholder(drawable).override(320, 180).into(holder.ivThumbnail);
            holder.tvTitle.setText(videoBean.title);
            if (!mIsMainPage) {
                holder.tvChannelTitle.setText(videoBean.channelTitle);
            }
            holder.tvDuration.setText(videoBean.duration);
            if (!mIsMainPage) {
                holder.ivOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.setVideoBean(videoBean);
                        mBottomSheetDialog.show();
                    }
                });
            }
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback needs the draw-over-other-apps permission; without it only the
                    // request dialog is shown.
                    if (SettingsCompat.canDrawOverlays(getContext())) {
                        App.showCPIfNecessary();
                        Intent svcIntent = new Intent(getContext(), YoutubeService.class);
                        // The full list is shared, not just the ten shown on the main page, so the
                        // service indexes it with videoPos directly.
                        VideoDataHolder.setVideoList(mVideoList);
                        svcIntent.putExtra(Constants.VIDEO_POS, videoPos);
                        getContext().startService(svcIntent);
                    } else {
                        CustomDialog.showRequestAlertPermissionDialog(getContext());
                    }
                }
            });
            if (mIsMainPage) {
                // Main-page rows get 16dp on the outer side of the first and last rows and 6dp
                // elsewhere, with 5dp top and bottom.
                int paddingLeftRight = UIUtils.dp2px(getContext(), 16);
                int paddingMiddle = UIUtils.dp2px(getContext(), 6);
                int paddingTopBottom = UIUtils.dp2px(getContext(), 5);
                if (position == 0) {
                    holder.layoutItem.setPaddingRelative(paddingLeftRight, paddingTopBottom, paddingMiddle, paddingTopBottom);
                } else if (position == getDataListSize() - 1) {
                    holder.layoutItem.setPaddingRelative(paddingMiddle, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                } else {
                    holder.layoutItem.setPaddingRelative(paddingMiddle, paddingTopBottom, paddingMiddle, paddingTopBottom);
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Called on every attach, but loadAds skips the request while an ad list already exists.
        loadAds();
        if (recyclerView instanceof PlaylistItemRecyclerView) {
            mRecyclerView = (PlaylistItemRecyclerView) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Destroying the ads and nulling the list lets a later attach request fresh ones.
        destroyAds();
    }

    private void loadAds() {
        synchronized (mAdLock) {
            // The empty list is created before the request, so a second attach does not start
            // another; three ads are asked for.
            if (mAdList == null && mDisplayAd) {
                mAdList = new ArrayList<>();
                NativeAdSdk.loadNativeAd(getContext(), AdConfig.MUSIC_NATIVE_IN_LIST, 3, new OnNativeAdCallBack() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        synchronized (mAdLock) {
                            // Ads that arrive after destroyAds has nulled the list are not stored.
                            if (mAdList != null) {
                                mAdList.add(unifiedNativeAd);
                                // Ad rows bound earlier with fewer ads keep those until this
                                // refresh, which runs on the third ad and again on each later one.
                                if (mAdList.size() >= 3) {
                                    // Refresh every ad slot once enough ads are available
                                    for (int i = 0; i < getDataListSize(); i++) {
                                        if (i == FIRST_AD_POS || (i > FIRST_AD_POS && (i - FIRST_AD_POS) % AD_INTERVAL == 0)) {
                                            notifyItemChanged(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void destroyAds() {
        synchronized (mAdLock) {
            if (mAdList != null) {
                for (UnifiedNativeAd ad : mAdList) {
                    ad.destroy();
                }
            }
            mAdList = null;
        }
    }

    public List<VideoBean> getVideoList() {
        return mVideoList;
    }

    public void removeData(VideoBean videoBean) {
        // Matched by equals(); only the first match is removed, and a video not in the list is
        // ignored.
        int pos = mVideoList.indexOf(videoBean);
        if (pos == -1) {
            return;
        }
        // Row count before removal, compared below to detect a lost ad slot.
        int count = getItemCount();
        mVideoList.remove(pos);
        // Mapped after removal; rows before the removed index keep their positions, so this still
        // names the removed row.
        pos = getAdapterPos(pos);
        notifyItemRemoved(pos);
        // An ad slot left with no video after it goes too.
        if (getItemCount() < count - 1) {
            // For example, going from five videos to four drops the ad at 4 as well as the video
            // row.
            notifyItemRemoved(getItemCount());
        }
        // Rebinds everything from the removed row on, which renews captured indices and moves
        // content across ad slots.
        notifyItemRangeChanged(pos, getItemCount() - pos);
    }

    public void addData(int pos, VideoBean videoBean) {
        mVideoList.add(pos, videoBean);
        // A no-data or no-network row gives way to the list; the state change redraws every row.
        setViewState(ViewState.NORMAL);
        // Mapped after the insert, so this is the new row's adapter position.
        pos = getAdapterPos(pos);
        notifyItemInserted(pos);
        notifyItemRangeChanged(pos, getItemCount() - pos);
    }

    /**
     * Unlike addData, no per-row notification is sent; refreshing is left to showNormal.
     */
    public void addDatas(ArrayList<VideoBean> videoList) {
        mVideoList.addAll(videoList);
        showNormal();
    }

    public void clear() {
        // As in addDatas, refreshing is left to showNormal.
        mVideoList.clear();
        showNormal();
    }

    /**
     * Shared by every layout. findViewById returns null for views the inflated layout lacks, so
     * only the fields matching the row's own layout are usable.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public View layoutItem;
        public ImageView ivThumbnail;
        public TextView tvTitle;
        public TextView tvChannelTitle;
        public TextView tvDuration;
        public ImageView ivOptions;
        public AVLoadingIndicatorView indicatorView;
        public TextView tvReload;
        public NativeAdTemplateView templateView;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_video_item);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvChannelTitle = itemView.findViewById(R.id.tv_channel_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivOptions = itemView.findViewById(R.id.iv_options);
            indicatorView = itemView.findViewById(R.id.view_load_more);
            tvReload = itemView.findViewById(R.id.tv_reload);
            templateView = itemView.findViewById(R.id.native_ad_template_view);
        }
    }
}
