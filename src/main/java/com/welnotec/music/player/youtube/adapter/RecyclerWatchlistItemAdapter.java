/*
 * Shows a play queue in a RecyclerView, one video layout per row, and highlights the row at
 * mCurrentVideoPos. Tapping another row hands the whole list and its index to YoutubeService and
 * moves the highlight. Each row also opens an options sheet that includes removing from the queue.
 * The list is edited in place; removeData and moveData shift mCurrentVideoPos, and every edit
 * rebinds the rows whose index changed, since rows capture their position.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welnotec.music.player.youtube.listener.OnRecyclerItemClickListener;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;
import com.welnotec.music.player.youtube.view.CustomDialog;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;

public class RecyclerWatchlistItemAdapter extends RecyclerView.Adapter<RecyclerWatchlistItemAdapter.MyViewHolder> {

    public Context mContext;
    public ArrayList<VideoBean> mVideoList;
    /**
     * Index of the highlighted, playing row; -1 means none.
     */
    public int mCurrentVideoPos = -1;
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);
    public BottomSheetOptions mBottomSheetDialog;
    public OnRecyclerItemClickListener mListener;

    public RecyclerWatchlistItemAdapter(Context context) {
        this(context, new ArrayList<VideoBean>(), -1);
    }

    /**
     * The list is kept by reference; currentPos may be -1 for no highlight.
     */
    public RecyclerWatchlistItemAdapter(Context context, @NonNull ArrayList<VideoBean> videoList, int currentPos) {
        mContext = context;
        mVideoList = videoList;
        mCurrentVideoPos = currentPos;
        initBottomSheetDialog();
    }

    /**
     * Same options as the playlist rows, plus removing from the queue.
     */
    private void initBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetOptions(mContext);
        mBottomSheetDialog.showViews(
                BottomSheetOptions.ViewType.PLAY_NEXT,
                BottomSheetOptions.ViewType.TOGGLE_FAVORITE_VIDEO,
                BottomSheetOptions.ViewType.ADD_TO_FOLDER,
                BottomSheetOptions.ViewType.REMOVE_FROM_QUEUE,
                BottomSheetOptions.ViewType.SHARE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_video, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured by both listeners, which is why every edit below rebinds the rows
        // whose index shifted.
        final VideoBean videoBean = mVideoList.get(position);
        Glide.with(mContext).load(videoBean.thumbUrl).placeholder(drawable).override(320, 180).into(holder.ivThumbnail);
        holder.tvTitle.setText(videoBean.title);
        holder.tvChannelTitle.setText(videoBean.channelTitle);
        holder.tvDuration.setText(videoBean.duration);
        holder.ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.setVideoBean(videoBean);
                mBottomSheetDialog.show();
            }
        });
        // Highlight the item that is currently playing
        int backgroundColor = (position == mCurrentVideoPos) ? Color.parseColor("#4DFFFFFF") : Color.TRANSPARENT;
        holder.layoutItem.setBackgroundColor(backgroundColor);
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already playing does nothing.
                if (position != mCurrentVideoPos) {
                    if (SettingsCompat.canDrawOverlays(mContext)) {
                        App.showCPIfNecessary();
                        Intent svcIntent = new Intent(mContext, YoutubeService.class);
                        // The service receives the whole queue and the tapped index; the highlight
                        // only moves once playback has been started.
                        VideoDataHolder.setVideoList(mVideoList);
                        svcIntent.putExtra(Constants.VIDEO_POS, position);
                        mContext.startService(svcIntent);
                        setCurrentVideoPos(position);
                    } else {
                        CustomDialog.showRequestAlertPermissionDialog(mContext);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    public void setCurrentVideoPos(int currentVideoPos) {
        // Rebinds both the old and new rows so the highlight moves; an unchanged value skips the
        // refresh.
        if (mCurrentVideoPos != currentVideoPos) {
            int oldPos = mCurrentVideoPos;
            mCurrentVideoPos = currentVideoPos;
            notifyItemChanged(oldPos);
            notifyItemChanged(mCurrentVideoPos);
        }
    }

    public int getCurrentVideoPos() {
        return mCurrentVideoPos;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener l) {
        mListener = l;
    }

    public ArrayList<VideoBean> getVideoList() {
        return mVideoList;
    }

    public void resetData(ArrayList<VideoBean> newList, VideoBean currentSong) {
        // Refills the same list object rather than replacing it; a current song not in the new
        // list gives -1 and no highlight.
        mVideoList.clear();
        mVideoList.addAll(newList);
        setCurrentVideoPos(mVideoList.indexOf(currentSong));
        notifyDataSetChanged();
    }

    public void removeData(VideoBean videoBean) {
        int pos = mVideoList.indexOf(videoBean);
        if (pos != -1) {
            mVideoList.remove(pos);
            // Removing a row before the playing one shifts its index down by one. Removing the
            // playing row itself leaves the index as is, so it then marks the row that followed.
            if (pos < mCurrentVideoPos) {
                --mCurrentVideoPos;
            }
            notifyItemRemoved(pos);
            // Rows from pos onward are rebound so their captured positions match the shorter list.
            notifyItemRangeChanged(pos, mVideoList.size() - pos);
        }
    }

    public void addData(int pos, VideoBean videoBean) {
        mVideoList.add(pos, videoBean);
        notifyItemInserted(pos);
        // Rows from pos on move down by one and are rebound to capture their new positions.
        notifyItemRangeChanged(pos, mVideoList.size() - pos);
    }

    public void addDatas(ArrayList<VideoBean> videoList) {
        int size = getItemCount();
        mVideoList.addAll(videoList);
        // New items land from the old count onward: five rows plus three new ones gives the range
        // 5 to 7.
        notifyItemRangeInserted(size, mVideoList.size() - size);
        notifyItemRangeChanged(size, mVideoList.size() - size);
    }

    // Inserts a copy at the target first, then removes the original (shifted by one if it was after the target)
    public void moveData(int fromPos, int toPos) {
        mVideoList.add(toPos, mVideoList.get(fromPos));
        mVideoList.remove(fromPos + (fromPos < toPos ? 0 : 1));
        // Moving 1 to 4 in a five-item list inserts the copy at 4, removes the original at 1, and
        // leaves the item at 3, which is 4 - 1. Moving 4 to 1 inserts at 1, pushes the original to
        // 5 and removes it there, leaving the item at 1.
        int newPos = toPos + (fromPos < toPos ? -1 : 0);
        // The playing item follows its own move; a move across it shifts its index by one.
        if (fromPos == mCurrentVideoPos) {
            mCurrentVideoPos = newPos;
        } else if (fromPos < mCurrentVideoPos && newPos >= mCurrentVideoPos) {
            // For example, with row 2 playing, moving row 1 to newPos 3 moves the playing row up
            // to 1.
            --mCurrentVideoPos;
        } else if (fromPos > mCurrentVideoPos && newPos <= mCurrentVideoPos) {
            ++mCurrentVideoPos;
        }
        notifyItemMoved(fromPos, newPos);
        // Every row between the two places shifts, so it is rebound to renew its captured position.
        notifyItemRangeChanged(Math.min(fromPos, newPos), Math.abs(fromPos - newPos) + 1);
    }

    public void clear() {
        int size = getItemCount();
        mVideoList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Binds the fields of recycler_item_video once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layoutItem;
        public ImageView ivThumbnail;
        public TextView tvTitle;
        public TextView tvChannelTitle;
        public TextView tvDuration;
        public ImageView ivOptions;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_video_item);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvChannelTitle = itemView.findViewById(R.id.tv_channel_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivOptions = itemView.findViewById(R.id.iv_options);
        }
    }
}
