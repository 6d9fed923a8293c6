/*
 * Fills MultiStateRecyclerAdapter's hooks for online playlists. Normal rows bind a PlaylistBean,
 * the no-data and no-network placeholders bind nothing, and the loading-more footer starts its
 * indicator. Data changes go through addDatas, clear and resetDatas, and setShown rebinds every
 * row to collapse or restore it.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubePlaylistActivity;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Online playlists (thumbnail, title, item count). A tap opens the playlist; the options icon
 * offers to favourite it. setShown(false) collapses every row.
 */
public class RecyclerPlaylistAdapter extends MultiStateRecyclerAdapter<RecyclerPlaylistAdapter.MyViewHolder> {
    public ArrayList<PlaylistBean> mPlaylistList;
    public BottomSheetOptions mBottomSheetDialog;
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);
    public boolean mShown = true;

    public RecyclerPlaylistAdapter(Context context) {
        // Without data, the adapter starts on its own empty list.
        this(context, new ArrayList<PlaylistBean>());
    }

    public RecyclerPlaylistAdapter(Context context, @NonNull ArrayList<PlaylistBean> datas) {
        super(context);
        mPlaylistList = datas;
    }

    public ArrayList<PlaylistBean> getPlaylistList() {
        return mPlaylistList;
    }

    public void addDatas(ArrayList<PlaylistBean> datas) {
        mPlaylistList.addAll(datas);
        // Appending switches to NORMAL, which also drops the loading footer or any placeholder and
        // refreshes the whole list.
        showNormal();
    }

    public void clear() {
        mPlaylistList.clear();
        // Clearing shows NORMAL with zero rows, not the no-data placeholder; callers that want the
        // placeholder call showNoData.
        showNormal();
    }

    public void resetDatas(@NonNull ArrayList<PlaylistBean> datas) {
        // The list reference is replaced and the current state is kept, so a caller still showing
        // a placeholder must change state before the rows appear.
        mPlaylistList = datas;
        notifyDataSetChanged();
    }

    public void setShown(boolean shown) {
        mShown = shown;
        // Every position is rebound so each row picks up the new height; placeholder and footer
        // rows are rebound too, but their hooks don't touch the height.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public int bindNormalLayoutRes(int viewType) {
        return R.layout.recycler_item_playlist;
    }

    @Override
    public int bindNoDataLayoutRes() {
        return R.layout.layout_no_playlists;
    }

    @Override
    public int bindNoNetworkLayoutRes() {
        return R.layout.layout_check_network;
    }

    @Override
    public int bindLoadingMoreLayoutRes() {
        return R.layout.layout_loading_more;
    }

    @Override
    public int getDataListSize() {
        return mPlaylistList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindNormalHolder(MyViewHolder holder, int position) {
        final PlaylistBean playlistBean = mPlaylistList.get(position);
        // The height is set on every bind, either way, so a recycled holder never keeps another
        // row's collapsed height.
        holder.itemView.getLayoutParams().height = mShown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // Glide loads the thumbnail at a fixed 320×180 target size instead of measuring the view.
        Glide.with(getContext())
                .load(playlistBean.thumbUrl)
                .placeholder(drawable)
                .override(320, 180)
                .into(holder.ivThumbnail);
        holder.tvName.setText(playlistBean.title);
        holder.tvCount.setText(playlistBean.itemCount);
        holder.ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One bottom sheet is created on the first tap and reused for every row; its set
                // of views is chosen only once.
                if (mBottomSheetDialog == null) {
                    mBottomSheetDialog = new BottomSheetOptions(getContext());
                    mBottomSheetDialog.showViews(BottomSheetOptions.ViewType.TOGGLE_FAVORITE_PLAYLIST);
                }
                // The tapped row's playlist is set before each show, so the shared sheet acts on
                // the right playlist.
                mBottomSheetDialog.setPlaylistBean(playlistBean);
                mBottomSheetDialog.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YoutubePlaylistActivity.class);
                intent.putExtra(Constants.PLAYLIST_BEAN, playlistBean);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onBindNoDataHolder(MyViewHolder holder, int position) {}

    @Override
    public void onBindNoNetworkHolder(MyViewHolder holder, int position) {}

    @Override
    public void onBindLoadingMoreHolder(MyViewHolder holder, int position) {
        // Each bind of the footer starts the indicator's show animation.
        holder.indicatorView.smoothToShow();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumbnail, ivOptions;
        public TextView tvName, tvCount;
        public AVLoadingIndicatorView indicatorView;

        /**
         * All layouts share this holder, and findViewById returns null for ids a layout lacks.
         * Each hook may therefore use only its own layout's views; the footer hook, for example,
         * uses only indicatorView.
         */
        public MyViewHolder(View itemview) {
            super(itemview);
            ivThumbnail = itemview.findViewById(R.id.iv_thumbnail);
            ivOptions = itemview.findViewById(R.id.iv_options);
            tvName = itemview.findViewById(R.id.tv_name);
            tvCount = itemview.findViewById(R.id.tv_count);
            indicatorView = itemview.findViewById(R.id.view_load_more);
        }
    }
}
