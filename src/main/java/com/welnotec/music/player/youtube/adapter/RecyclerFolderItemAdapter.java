/*
 * Shows the videos of one folder on top of MultiStateRecyclerAdapter, switching to the no-data
 * layout when the list is empty and back to normal rows otherwise. checkState runs in the
 * constructor and after every add or remove, before the notify calls. Each row shows a thumbnail,
 * title, channel and duration; its options button points a shared BottomSheetOptions (play next,
 * favorite, add to or remove from folder, share) at that video and this folder. Tapping a row
 * hands the whole list to VideoDataHolder and starts YoutubeService at that index, or asks for the
 * overlay permission first.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;
import com.welnotec.music.player.youtube.view.CustomDialog;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;

public class RecyclerFolderItemAdapter extends MultiStateRecyclerAdapter<RecyclerFolderItemAdapter.MyViewHolder> {
    public ArrayList<VideoBean> mVideoList;
    public String mFolderName;
    public BottomSheetOptions mBottomSheetDialog;
    /**
     * One black placeholder shared by all thumbnail loads.
     */
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);

    public RecyclerFolderItemAdapter(Context context, @NonNull ArrayList<VideoBean> datas, String folderName) {
        super(context);
        mVideoList = datas;
        mFolderName = folderName;

        initBottomSheetDialog();
        // Setting the state here makes an empty folder show the no-songs layout from the first
        // layout pass.
        checkState();
    }

    private void checkState() {
        setViewState(mVideoList.isEmpty() ? ViewState.NO_DATA : ViewState.NORMAL);
    }

    private void initBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetOptions(getContext());
        mBottomSheetDialog.showViews(
                BottomSheetOptions.ViewType.PLAY_NEXT,
                BottomSheetOptions.ViewType.TOGGLE_FAVORITE_VIDEO,
                BottomSheetOptions.ViewType.ADD_TO_FOLDER,
                BottomSheetOptions.ViewType.REMOVE_FROM_FOLDER,
                BottomSheetOptions.ViewType.SHARE);
    }

    /**
     * Inserts at the front, then rebinds every row, because each row's click listener holds the
     * position it was bound at; the old row 0 is now row 1.
     */
    public void addData(VideoBean videoBean) {
        mVideoList.add(0, videoBean);

        checkState();

        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Appends at the end: with five videos and three added, rows 5 to 7 are inserted and rebound
     * from index 5 on.
     */
    public void addDatas(ArrayList<VideoBean> datas) {
        int start = mVideoList.size();
        mVideoList.addAll(datas);

        checkState();

        notifyItemRangeInserted(start, datas.size());
        notifyItemRangeChanged(start, getItemCount() - start);
    }

    @Override
    public int bindLoadingMoreLayoutRes() {
        return R.layout.layout_loading_more;
    }

    @Override
    public int bindNoDataLayoutRes() {
        return R.layout.layout_no_songs;
    }

    @Override
    public int bindNoNetworkLayoutRes() {
        return R.layout.layout_check_network;
    }

    @Override
    public int getDataListSize() {
        // Feeds the base adapter its count of data rows.
        return mVideoList.size();
    }

    public ArrayList<VideoBean> getVideoList() {
        return mVideoList;
    }

    /**
     * The loading, no-data and no-network layouts hold nothing to bind.
     */
    @Override
    public void onBindLoadingMoreHolder(MyViewHolder holder, int position) {}

    @Override
    public void onBindNoDataHolder(MyViewHolder holder, int position) {}

    @Override
    public void onBindNoNetworkHolder(MyViewHolder holder, int position) {}

    @Override
    public void onBindNormalHolder(MyViewHolder holder, int position) {
        final VideoBean videoBean = mVideoList.get(position);
        Glide.with(getContext())
                .load(videoBean.thumbUrl)
                .placeholder(drawable)
                .override(320, 180)
                .into(holder.ivThumbnail);
        holder.tvTitle.setText(videoBean.title);
        holder.tvChannelTitle.setText(videoBean.channelTitle);
        holder.tvDuration.setText(videoBean.duration);

        holder.ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.setVideoBean(videoBean);
                mBottomSheetDialog.setFolderName(mFolderName);
                mBottomSheetDialog.show();
            }
        });

        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback runs in a floating window, which needs the overlay permission
                if (SettingsCompat.canDrawOverlays(getContext())) {
                    App.showCPIfNecessary();

                    Intent intent = new Intent(getContext(), YoutubeService.class);
                    // The adapter's own list object is handed over through VideoDataHolder; the
                    // intent carries only the index.
                    VideoDataHolder.setVideoList(mVideoList);
                    // This is the position at bind time, which is why every add and remove rebinds
                    // the rows after the change.
                    intent.putExtra(Constants.VIDEO_POS, position);
                    getContext().startService(intent);
                } else {
                    CustomDialog.showRequestAlertPermissionDialog(getContext());
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(View root) {
        return new MyViewHolder(root);
    }

    @Override
    public int bindNormalLayoutRes(int viewType) {
        return R.layout.recycler_item_video;
    }

    /**
     * The video must be in the list: indexOf matches by equals and returns -1 when absent, and
     * remove(-1) throws.
     */
    public void removeData(VideoBean videoBean) {
        int index = mVideoList.indexOf(videoBean);
        mVideoList.remove(index);

        checkState();

        notifyItemRemoved(index);
        // Rows after the removed one are rebound so their click listeners get the shifted
        // positions; removing index 2 of six rebinds the four rows from index 2 on.
        notifyItemRangeChanged(index, getItemCount() - index);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutItem;
        public ImageView ivThumbnail, ivOptions;
        public TextView tvTitle, tvChannelTitle, tvDuration;

        public MyViewHolder(View itemview) {
            super(itemview);
            layoutItem = itemview.findViewById(R.id.layout_video_item);
            ivThumbnail = itemview.findViewById(R.id.iv_thumbnail);
            tvTitle = itemview.findViewById(R.id.tv_title);
            tvChannelTitle = itemview.findViewById(R.id.tv_channel_title);
            tvDuration = itemview.findViewById(R.id.tv_duration);
            ivOptions = itemview.findViewById(R.id.iv_options);
        }
    }

}
