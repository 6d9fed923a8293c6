/*
 * Lists channels in a RecyclerView whose base class can show a normal, no-data, no-network or
 * loading-more layout; this class supplies those layout ids, the data size and the binding for
 * each state. At construction it localizes the titles of the given list from a JSON table keyed by
 * the saved language. Normal rows show the local name when one is present. Rows load thumbnails
 * with Glide and open YoutubeChannelActivity with the tapped bean. The list is held by reference,
 * so resetDatas, addDatas and clear act on list objects supplied by the caller.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.ui.activity.YoutubeChannelActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerChannelAdapter extends MultiStateRecyclerAdapter<RecyclerChannelAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied. getDataListSize reports its size.
     */
    public ArrayList<ChannelBean> mChannelList;
    public ColorDrawable drawable = new ColorDrawable(Color.BLACK);

    public RecyclerChannelAdapter(Context context, @NonNull ArrayList<ChannelBean> datas) {
        super(context);
        mChannelList = datas;
        // Only the constructor's list is localized. Lists passed to resetDatas or addDatas keep
        // whatever localize values they already carry.
        changeLanguage(YoutubeData.getLanguage(context));
    }

    private void changeLanguage(String language) {
        try {
            // The JSON is an object keyed by language, and each value maps a title to a local
            // name. For example, with language "fr" and an entry "Pop":"Musique pop", a bean
            // titled "Pop" gets localize "Musique pop".
            JSONObject jo = new JSONObject(YoutubeData.getGenresLocalNameJson(getContext()));
            // An unknown language leaves every bean unchanged.
            if (jo.has(language)) {
                jo = jo.getJSONObject(language);
                for (ChannelBean channelBean : mChannelList) {
                    if (jo.has(channelBean.title)) {
                        channelBean.localize = jo.getString(channelBean.title);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error ends the loop early. Beans already handled keep their localized names.
            e.printStackTrace();
        }
    }


    /**
     * Swaps the list reference and redraws all rows. Unlike addDatas and clear, it does not call
     * showNormal.
     */
    public void resetDatas(@NonNull ArrayList<ChannelBean> datas) {
        mChannelList = datas;
        notifyDataSetChanged();
    }

    public void addDatas(ArrayList<ChannelBean> datas) {
        // Appends to the list object last supplied, which belongs to the caller, then switches to
        // the normal state.
        mChannelList.addAll(datas);
        showNormal();
    }

    public void clear() {
        // Empties that same caller-owned list, then switches to the normal state.
        mChannelList.clear();
        showNormal();
    }

    @Override
    public int bindNoDataLayoutRes() {
        return R.layout.layout_no_channels;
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
        return mChannelList.size();
    }

    @Override
    public int bindNormalLayoutRes(int viewType) {
        return R.layout.recycler_item_channel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public void onBindNoDataHolder(MyViewHolder holder, int position) {

    }

    @Override
    public void onBindNoNetworkHolder(MyViewHolder holder, int position) {

    }

    @Override
    public void onBindLoadingMoreHolder(MyViewHolder holder, int position) {
        // Starts the spinner's animation each time the loading-more row is bound.
        holder.indicatorView.smoothToShow();
    }

    @Override
    public void onBindNormalHolder(MyViewHolder holder, int position) {
        final ChannelBean channelBean = mChannelList.get(position);

        Glide.with(getContext())
                .load(channelBean.thumbUrl)
                .placeholder(drawable)
                .override(108, 108)
                .into(holder.ivChannel);

        // TextUtils.isEmpty covers both null and "", so a bean with no local name falls back to
        // its title.
        String channelName = TextUtils.isEmpty(channelBean.localize) ? channelBean.title : channelBean.localize;
        holder.tvChannel.setText(channelName);

        //单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YoutubeChannelActivity.class);
                intent.putExtra(Constants.CHANNEL_BEAN, channelBean);
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * One holder class serves every state layout. findViewById returns null for an id the inflated
     * layout lacks, so a field is usable only in layouts that contain its view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivChannel;
        public TextView tvChannel;
        public AVLoadingIndicatorView indicatorView;

        public MyViewHolder(View view) {
            super(view);
            ivChannel = view.findViewById(R.id.iv_thumbnail);
            tvChannel = view.findViewById(R.id.tv_name);
            indicatorView = view.findViewById(R.id.view_load_more);
        }
    }
}
