/*
 * Lists saved folders, each with a thumbnail, item count and name, reading thumbnails from a
 * FavoriteDBHelper opened on the collection database. One BottomSheetOptions offering play-all,
 * rename and delete is built once and shared by all rows; each row's options button points it at
 * that row's folder before showing it. setShown collapses or restores every row by height without
 * touching the data, and resetDatas swaps in a whole new list. Tapping a row opens the folder
 * screen by name.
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
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFolderActivity;
import com.welnotec.music.player.youtube.view.BottomSheetOptions;

import java.util.ArrayList;
import java.util.List;

public class RecyclerFolderAdapter extends RecyclerView.Adapter<RecyclerFolderAdapter.MyViewHolder> {
    public Context mContext;
    public ArrayList<FolderBean> mFolderList;
    public BottomSheetOptions mBottomSheetDialog;
    /**
     * When false, rows are bound with zero height but still counted by getItemCount.
     */
    public boolean mShown = true;
    public FavoriteDBHelper mDBHelper;
    /**
     * One black drawable, shared as Glide placeholder and as the image for empty folders.
     */
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);

    public RecyclerFolderAdapter(Context context, @NonNull ArrayList<FolderBean> datas) {
        mContext = context;
        mFolderList = datas;
        mDBHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);

        initBottomSheetDialog();
    }

    private void initBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetOptions(mContext);
        mBottomSheetDialog.showViews(
                BottomSheetOptions.ViewType.PLAY_ALL_IN_FOLDER,
                BottomSheetOptions.ViewType.RENAME_FOLDER,
                BottomSheetOptions.ViewType.DELETE_FOLDER);
    }

    public ArrayList<FolderBean> getFolderList() {
        return mFolderList;
    }

    @Override
    public int getItemCount() {
        return mFolderList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewholder, int position) {
        final FolderBean folderBean = mFolderList.get(position);

        // Collapse the item when the list is hidden
        ViewGroup.LayoutParams params = viewholder.itemView.getLayoutParams();
        // Set on every bind because holders are recycled: a row bound while hidden keeps zero
        // height until rebound while shown.
        params.height = mShown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

        // Only folders with a positive count query the database, and the thumbnail comes from the
        // first video that queryVideos returns; the stored count must match the database, since an
        // empty result makes get(0) throw.
        if (folderBean.itemCount > 0L) {
            List<VideoBean> videoList = mDBHelper.queryVideos(folderBean.name);
            String thumbUrl = videoList.get(0).thumbUrl;
            Glide.with(mContext)
                    .load(thumbUrl)
                    .placeholder(drawable)
                    .override(320, 180)
                    .into(viewholder.ivThumbnail);
        } else {
            viewholder.ivThumbnail.setImageDrawable(drawable);
        }
        viewholder.tvItemCount.setText(String.valueOf(folderBean.itemCount));
        viewholder.tvFolderName.setText(folderBean.name);

        viewholder.ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single dialog is retargeted on each tap, so it always acts on the folder
                // tapped last.
                mBottomSheetDialog.setFolderName(folderBean.name);
                mBottomSheetDialog.show();
            }
        });

        viewholder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YoutubeFolderActivity.class);
                intent.putExtra(Constants.FOLDER_NAME, folderBean.name);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_playlist, parent, false);
        return new MyViewHolder(root);
    }

    /**
     * Keeps the given list itself, which getFolderList then returns.
     */
    public void resetDatas(@NonNull ArrayList<FolderBean> datas) {
        mFolderList = datas;
        notifyDataSetChanged();
    }

    public void setShown(boolean shown) {
        mShown = shown;
        // Rebinding every row applies the new height, since the height is set only in
        // onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutItem;
        public ImageView ivThumbnail, ivOptions;
        public TextView tvItemCount, tvFolderName;

        public MyViewHolder(View itemview) {
            super(itemview);
            layoutItem = itemview.findViewById(R.id.layout_playlist_item);
            ivThumbnail = itemview.findViewById(R.id.iv_thumbnail);
            tvItemCount = itemview.findViewById(R.id.tv_count);
            tvFolderName = itemview.findViewById(R.id.tv_name);
            ivOptions = itemview.findViewById(R.id.iv_options);
        }
    }
}
