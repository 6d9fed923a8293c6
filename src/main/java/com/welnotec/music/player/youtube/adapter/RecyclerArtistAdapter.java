/*
 * Shows a sectioned list where each entry is either a sticky header (type 2) or an artist row
 * (type 1), built on the sticky-item-decoration RecyclerViewAdapter. At construction it scans the
 * entries once and records, for every entry whose type is not 1, its header name and index. The
 * two lookup methods use those records to report a header's adapter position or its slot among
 * headers. Artist rows load a thumbnail with Glide and open YoutubeChannelActivity with the tapped
 * bean.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.MessageBuilder;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeChannelActivity;
import com.oubowu.stickyitemdecoration.RecyclerViewAdapter;
import com.oubowu.stickyitemdecoration.RecyclerViewHolder;
import com.oubowu.stickyitemdecoration.StickyHeadEntity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerArtistAdapter extends RecyclerViewAdapter<ChannelBean, StickyHeadEntity<ChannelBean>> {
    public Context mContext;
    /**
     * Maps a header name to its adapter index. It is filled once in the constructor, and nothing
     * here refreshes it when the data changes.
     */
    public ArrayMap<String, Integer> mHeadPositionMap = new ArrayMap<>();
    /**
     * Header names in list order. A repeated name is stored twice here, while the map above keeps
     * only its later index.
     */
    public ArrayList<String> mStickyHeadNameList = new ArrayList<>();
    /**
     * One black placeholder, reused by every row while its thumbnail loads.
     */
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);

    public RecyclerArtistAdapter(Context context, @NonNull List<StickyHeadEntity<ChannelBean>> datas) {
        super(datas);
        this.mContext = context;
        initHeadPosition(datas);
    }


    private void initHeadPosition(List<StickyHeadEntity<ChannelBean>> datas) {
        for (StickyHeadEntity<ChannelBean> data : datas) {
            if (data.getItemType() != 1) {
                String name = data.getStickyHeadName();
                // indexOf returns the first element equal to data, so equal duplicate entries all
                // record the first one's index.
                int position = datas.indexOf(data);
                mHeadPositionMap.put(name, position);
                mStickyHeadNameList.add(name);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 2 is a header row and 1 an artist row. Any other type gets 0, meaning no layout.
        switch (viewType) {
            case 2:
                return R.layout.recycler_item_sticky_header;
            case 1:
                return R.layout.recycler_item_artist;
        }
        return 0;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int type, int position, final ChannelBean channelBean) {
        switch (viewHolder.getItemViewType()) {
            case 1:

                // URLs not starting with "http" are rebuilt through MessageBuilder and written
                // back into the bean, so later binds of the same bean skip this step.
                if (!channelBean.thumbUrl.startsWith("http")) {
                    channelBean.thumbUrl = MessageBuilder.create("")
                            .append(channelBean.thumbUrl).toString();
                }
                Glide.with(mContext)
                        .load(channelBean.thumbUrl)
                        .placeholder(drawable)
                        .override(108, 108)
                        .into(viewHolder.getImageView(R.id.iv_thumbnail));

                viewHolder.setText(R.id.tv_name, channelBean.title);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, YoutubeChannelActivity.class);
                        intent.putExtra(Constants.CHANNEL_BEAN, channelBean);
                        mContext.startActivity(intent);
                    }
                });

                break;
            case 2:
                // The header text is read from the entry at position, not from the bound
                // channelBean.
                viewHolder.setText(R.id.tv_sticky_header, getData().get(position).getStickyHeadName());
                break;
        }
    }

    /**
     * 根据头部信息获取其在数据中的位置
     */
    public int getHeadPositionInAdapter(String headName) {
        // The containsKey guard avoids unboxing a null Integer for an unknown name. It returns -1
        // when the name is not found.
        return mHeadPositionMap.containsKey(headName) ? mHeadPositionMap.get(headName) : -1;
    }

    /**
     * 获取当前头部信息在列表中的索引
     */
    public int getHeadPositionInList(String headName) {
        // This is the slot among headers, not the adapter position. With headers at positions 0
        // and 5, the second header returns 1. It returns -1 when the name is absent.
        return mStickyHeadNameList.indexOf(headName);
    }
}
