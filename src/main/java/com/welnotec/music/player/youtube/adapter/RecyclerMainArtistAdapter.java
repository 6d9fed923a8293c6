/*
 * Binds ChannelBean items to tiles. Each bind loads the thumbnail with Glide, sets the title, and
 * installs a click handler that starts the channel activity with the bean as an extra.
 * RecyclerGenresAdapter and RecyclerMainGenresAdapter reuse it unchanged.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeChannelActivity;

import java.util.List;

/**
 * Channel tiles (thumbnail and title) of the YouTube home tab's artist grid. A tap opens the
 * channel page.
 */
public class RecyclerMainArtistAdapter extends RecyclerView.Adapter<RecyclerMainArtistAdapter.MyViewHolder> {
    public Context mContext;
    public List<ChannelBean> mChannelList;
    /**
     * One black drawable is shared by every tile as the placeholder while its image loads.
     */
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);

    public RecyclerMainArtistAdapter(Context context, List<ChannelBean> channelList) {
        mContext = context;
        mChannelList = channelList;
    }

    @Override
    public int getItemCount() {
        return mChannelList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ChannelBean channelBean = mChannelList.get(position);
        // Glide follows mContext's lifecycle and shows the placeholder until the thumbnail
        // arrives; a new load into a recycled view replaces that view's earlier request.
        Glide.with(mContext)
                .load(channelBean.thumbUrl)
                .placeholder(drawable)
                .into(holder.ivThumbnail);
        holder.tvName.setText(channelBean.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YoutubeChannelActivity.class);
                intent.putExtra(Constants.CHANNEL_BEAN, channelBean);
                // mContext starts the activity, so it should be an Activity; a non-Activity
                // context would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with mContext gives the tiles that context's theme rather than the parent's.
        View root = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_tile, parent, false);
        return new MyViewHolder(root);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumbnail;
        public TextView tvName;

        public MyViewHolder(View itemview) {
            super(itemview);
            ivThumbnail = itemview.findViewById(R.id.iv_thumbnail);
            tvName = itemview.findViewById(R.id.tv_name);
        }
    }
}
