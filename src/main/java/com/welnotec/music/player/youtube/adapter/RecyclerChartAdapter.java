/*
 * Shows a list of regional top-track charts in one of two modes chosen at construction: a compact
 * main-page mode capped at six items with edge-aware margins, and a full mode that also shows up
 * to three track titles per chart. In full mode the constructor starts one HTTP request for each
 * chart holding fewer than three titles. Each response appends the parsed titles to that chart's
 * PlaylistBean, the object the binder reads, and posts a redraw through mHandler. Every live
 * request is kept in mCallList so cancelCallList can stop them all. Tapping an item opens the
 * playlist screen for that chart's region.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.MessageBuilder;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.PlaylistItemBean;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.ui.activity.YoutubePlaylistActivity;
import com.welnotec.music.player.youtube.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RecyclerChartAdapter extends RecyclerView.Adapter<RecyclerChartAdapter.MyViewHolder> {
    /**
     * Requests started and not yet replaced by a retry; network callbacks and cancelCallList both
     * touch it, so every access synchronizes on the list itself.
     */
    public final List<Call> mCallList = new ArrayList<>();

    public Context mContext;
    public List<TopTracksBean> mChartList;
    /**
     * True gives the main-page mode: a different layout, at most six items, extra margins and no
     * title requests.
     */
    public boolean mIsMainPage;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the adapter; redraws requested from response callbacks run there.
     */
    public Handler mHandler = new Handler();

    public RecyclerChartAdapter(Context context, @NonNull final List<TopTracksBean> chartList) {
        this(context, chartList, false);
    }

    public RecyclerChartAdapter(Context context, @NonNull final List<TopTracksBean> chartList,
                                boolean isMainPage) {
        mContext = context;
        mChartList = chartList;
        mIsMainPage = isMainPage;

        // Main-page items never show titles, so no requests are started for them.
        if (!mIsMainPage){
            loadFirstThreeVideos();
        }
    }

    private void addCall(Call call) {
        synchronized (mCallList) {
            mCallList.add(call);
        }
    }

    /**
     * Charts are visited in list order. A chart that already holds three or more titles is skipped
     * and the charts after it are still fetched.
     */
    private void loadFirstThreeVideos() {
        for (int i = 0; i < mChartList.size(); i++) {
            final PlaylistBean chartBean = mChartList.get(i).playlistBean;
            if (!(chartBean.firstThreeTitleList.size() < 3)) {
                continue;
            }

            final String regionCode = mChartList.get(i).regionCode;
            // The region code appears twice in the path, e.g. region "us" gives
            // ".../top_tracks/us/us".
            final String url = "https://charts.example/top_tracks/" + regionCode + "/" + regionCode;

            addCall(OkHttp.getInstance().connect(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only network problems are retried, with the same url and this same callback,
                    // and the new call replaces the old one in mCallList so cancelCallList reaches
                    // the live request. Any other failure leaves that chart's title lines showing
                    // only their numbers.
                    if (OkHttp.isNetworkProblem(e)) {
                        removeCall(call);
                        addCall(OkHttp.getInstance().connect(url, this));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On a quota error, retry with a changed url unless every key is exhausted
                    if (OkHttp.isQuotaLimited(url, response)) {
                        if (OkHttp.allKeyQuotaLimited()) {
                            return;
                        } else {
                            removeCall(call);
                            addCall(OkHttp.getInstance().connect(Constants.changeUrl(url), this));
                            return;
                        }
                    }

                    // The whole body is read into one string before parsing.
                    String json = response.body().string();
                    ArrayList<PlaylistItemBean> playlistItemList =
                            PlaylistItemBean.getPlaylistItemBeanFromJson(json);

                    // An empty parse leaves the chart unchanged and triggers no redraw.
                    if (playlistItemList.isEmpty()) {
                        return;
                    }

                    // Every parsed item is appended, so the list can grow past three entries; the
                    // binder shows only the first three.
                    for (PlaylistItemBean item : playlistItemList) {
                        chartBean.firstThreeTitleList.add(item.videoTitle);
                    }

                    if (!mIsMainPage) {
                        // Posted through mHandler so notifyDataSetChanged runs on the adapter's
                        // Looper thread rather than on the thread running this callback.
                        mHandler.post(() -> notifyDataSetChanged());
                    }

                    response.close();
                }
            }));
        }
    }

    private void removeCall(Call call) {
        synchronized (mCallList) {
            mCallList.remove(call);
        }
    }

    /**
     * Cancels each tracked call but leaves them in the list.
     */
    public void cancelCallList() {
        synchronized (mCallList) {
            for (Call call : mCallList) {
                call.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, ten charts show six items on the main page and all ten in full mode.
        return mIsMainPage ? Math.min(mChartList.size(), 6) : mChartList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewholder, int position) {
        final TopTracksBean topTracksBean = mChartList.get(position);
        final PlaylistBean chartBean = topTracksBean.playlistBean;

        // The drawable is looked up by a name built from the "img_chart_" prefix and the position,
        // so the image follows the slot rather than the chart; getIdentifier returns 0 when no
        // drawable has that name.
        int resId = mContext.getResources().getIdentifier(MessageBuilder.buildResourceName("img_chart_", position),
                "drawable", mContext.getPackageName());
        Glide.with(mContext)
                .load(resId)
                .into(viewholder.ivChart);
        viewholder.tvChart.setText(chartBean.title);

        if (!mIsMainPage) {
            final List<String> titleList = chartBean.firstThreeTitleList;
            // Each line shows just its number until a title exists at that index, e.g. with two
            // titles loaded the third line reads "3. ".
            viewholder.tvItem1.setText(titleList.size() > 0 ? MessageBuilder.buildLabel("1. ").append(titleList.get(0)).toString() : "1. ");
            viewholder.tvItem2.setText(titleList.size() > 1 ? MessageBuilder.buildLabel("2. ").append(titleList.get(1)).toString() : "2. ");
            viewholder.tvItem3.setText(titleList.size() > 2 ? MessageBuilder.buildLabel("3. ").append(titleList.get(2)).toString() : "3. ");
        }

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YoutubePlaylistActivity.class);
                intent.putExtra(Constants.TOP_TRACKS_REGION_CODE, topTracksBean.regionCode);
                intent.putExtra(Constants.PLAYLIST_BEAN, chartBean);
                mContext.startActivity(intent);
            }
        });

        // Margins are set on every main-page bind because holders are recycled. The first item
        // gets 16dp on the left and the last gets 16dp on the right; inner edges get 8dp, so two
        // neighbours sit 16dp apart. With six items, position 0 gets 16/8 and position 5 gets
        // 8/16. A single item takes the position-0 branch, so its right margin is 8dp.
        if (mIsMainPage) {
            int homeMargin = UIUtils.dp2px(mContext, 16);
            int halfMargin = UIUtils.dp2px(mContext, 8);
            int topBottomMargin = UIUtils.dp2px(mContext, 5);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewholder.itemView.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(homeMargin, topBottomMargin, halfMargin, topBottomMargin);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(halfMargin, topBottomMargin, homeMargin, topBottomMargin);
            } else {
                layoutParams.setMargins(halfMargin, topBottomMargin, halfMargin, topBottomMargin);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // MyViewHolder looks up the same five ids in either layout; the three title views are used
        // only in full mode.
        int layout = mIsMainPage ? R.layout.recycler_item_main_chart : R.layout.recycler_item_chart;
        View root = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new MyViewHolder(root);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivChart;
        public TextView tvChart, tvItem1, tvItem2, tvItem3;

        public MyViewHolder(View itemview) {
            super(itemview);
            ivChart = itemview.findViewById(R.id.iv_thumbnail);
            tvChart = itemview.findViewById(R.id.tv_name);
            tvItem1 = itemview.findViewById(R.id.tv_item_1);
            tvItem2 = itemview.findViewById(R.id.tv_item_2);
            tvItem3 = itemview.findViewById(R.id.tv_item_3);
        }
    }

}
