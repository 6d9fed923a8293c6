/*
 * Shows one channel's page: a collapsing app bar with a blurred thumbnail and title, a subscribe
 * toggle backed by the favorites database, and a two-page pager of the channel's videos and
 * playlists under a tab strip. The channel bean arrives in the intent or, after recreation, from
 * the saved state, and every setup step reads it. The displayed title is replaced by a localized
 * name when the genre name table has one for the current language. That result is stored on the
 * bean, so saving the bean keeps it. Subscribe changes are broadcast on the event bus.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.util.FontCache;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bitmap.BlurBitmapGlide;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeChannelPlaylistFragment;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeChannelVideoFragment;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeChannelActivity extends AbsSlidingMusicPanelActivity {

    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_tool_bar_layout)
    public CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.iv_blur)
    public ImageView mIvBlur;
    @BindView(R.id.iv_thumbnail)
    public ImageView mIvThumbnail;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_large_title)
    public TextView mTvLargeTitle;
    @BindView(R.id.iv_toolbar_back)
    public ImageView mIvBack;
    @BindView(R.id.btn_subscribe)
    public ToggleButton mBtnSubscribe;
    @BindView(R.id.vp_part)
    public ViewPager mVpPart;
    @BindView(R.id.sliding_tab)
    public SlidingTabLayout mSlidingTab;
    public ChannelBean mChannelBean;
    /**
     * Kept so onDestroy can cancel the thumbnail and blur work if the activity is destroyed first.
     */
    public BlurBitmapGlide mBlurTask;

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_channel);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before every init call below, since they all touch the bound views.
        ButterKnife.bind(this);

        // The bean has to be loaded before the init calls, which all pass it on or read its
        // fields.
        mChannelBean = savedInstanceState == null ? getIntent().getParcelableExtra(Constants.CHANNEL_BEAN) : savedInstanceState.getParcelable(Constants.CHANNEL_BEAN);
        mCardHasPaddingTop = true;

        // The pager gets its pages before the tab strip is attached to it, and the title is set
        // last.
        initAppBarLayout();
        initViewPager();
        initSlidingTabLayout();

        showChannelData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBlurTask != null) {
            mBlurTask.cancelTask();
        }
    }

    private void showChannelData() {
        // Starts loading the thumbnail and blurred background from the channel's thumbUrl, then
        // sets the title text.
        mBlurTask = new BlurBitmapGlide(this, mChannelBean.thumbUrl, mIvThumbnail, mIvBlur);
        mBlurTask.execute();
        changeTitleLanguage();
    }

    /**
     * Looks up the channel title in the localized-names JSON under the current language key. A
     * missing language key makes getJSONObject throw, which is caught, so any lookup failure or
     * empty entry falls back to the plain title. Example: with language "de" and a table holding
     * {"de": {"Pop": "Popmusik"}}, a channel titled "Pop" shows "Popmusik", while "Jazz" keeps its
     * own title.
     */
    private void changeTitleLanguage() {
        String language = YoutubeData.getLanguage(this);
        JSONObject jsonObject;
        String localName = null;
        try {
            jsonObject = new JSONObject(YoutubeData.getGenresLocalNameJson(this)).getJSONObject(language);
            if (jsonObject.has(mChannelBean.title)) {
                localName = jsonObject.getString(mChannelBean.title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mChannelBean.localize = TextUtils.isEmpty(localName) ? mChannelBean.title : localName;
        mTvTitle.setText(mChannelBean.localize);
        mTvLargeTitle.setText(mChannelBean.localize);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Constants.CHANNEL_BEAN, mChannelBean);
    }

    private void initAppBarLayout() {

        // Fades the thumbnail and small title as the bar collapses; verticalOffset runs from 0
        // down to minus the collapsible range. Example: an app bar of 600 px, a minimum toolbar
        // height of 150 and a status bar of 50 give a range of 400, so an offset of -200 yields
        // alpha 0.5 and -400 yields 0.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha = 1f + (float) verticalOffset / (appBarLayout.getHeight()
                        - mCollapsingToolbar.getMinimumHeight() - UIUtils.getStatusBarHeight(YoutubeChannelActivity.this));
                mIvThumbnail.setAlpha(alpha);
                mTvTitle.setAlpha(alpha);
                // The large title is only shown once the bar is fully collapsed
                alpha = alpha > 0f ? 0f : 1f;
                // With the example numbers, the large title stays at 0 for every offset above -400
                // and jumps to 1 at -400.
                mTvLargeTitle.setAlpha(alpha);
            }
        });

        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        // The initial checked state is set before the listener is attached, so restoring it
        // neither inserts the channel again nor posts events.
        mBtnSubscribe.setChecked(dbHelper.containsChannel(mChannelBean));
        mBtnSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dbHelper.insertChannel(mChannelBean);
                    Toast.makeText(YoutubeChannelActivity.this, R.string.add_to_favorite_online_channels, Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.deleteChannel(mChannelBean);
                }
                // Both events are posted after either an insert or a delete, so listeners refresh
                // whichever way the toggle moved.
                EventBus.getDefault().post(new MsgBean(Constants.UPDATE_CHANNEL, null));
                EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoutubeChannelActivity.this.finish();
            }
        });
    }

    /**
     * Runs after initViewPager, so the pager already holds its pages when the tabs are attached to
     * it.
     */
    private void initSlidingTabLayout() {
        mSlidingTab.setDistributeEvenly(true);
        mSlidingTab.setTitleTextColor(Color.WHITE, Color.WHITE);
        mSlidingTab.setTabViewTextTypeface(FontCache.get("KhmerUI_0.ttf", this));
        mSlidingTab.setTabViewTextSizeSp(18);
        mSlidingTab.setSelectedIndicatorColors(Color.WHITE);
        mSlidingTab.setTabStripWidth(UIUtils.dp2px(this, 127f));
        mSlidingTab.setTabStripHeight(1.5f);
        mSlidingTab.setTabViewPaddingDp(13);
        mSlidingTab.setViewPager(mVpPart);
    }

    /**
     * The tab titles come from a string array whose first two entries name the video and playlist
     * pages, so the array needs at least two items.
     */
    private void initViewPager() {
        String[] titles = getResources().getStringArray(R.array.fragment_youtube_channel_sliding_tab);
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(YoutubeChannelVideoFragment.newInstance(titles[0], mChannelBean));
        list.add(YoutubeChannelPlaylistFragment.newInstance(titles[1], mChannelBean));
        mVpPart.setAdapter(new ViewPagerListAdapter(getSupportFragmentManager(), list));
        // With two pages the limit is 1, so both fragments stay alive while swiping between them.
        mVpPart.setOffscreenPageLimit(list.size() - 1);
    }
}
