/*
 * Runs an auto-advancing image carousel of top-track playlists, with a row of indicator dots and a
 * page click that opens that page's playlist. init must be called after construction: it builds
 * one rounded image per entry, hands the list to the adapter, inflates one dot per image and slows
 * the page animation. Advancing is a loop between the handler and the page listener. A delayed
 * message moves one page in the current direction, and when scrolling settles to idle the listener
 * schedules the next one, while a drag cancels it. The direction flips at either end, so pages go
 * back and forth.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.youtube.adapter.ViewPagerCarouselAdapter;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubePlaylistActivity;
import com.welnotec.music.player.youtube.util.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CarouselViewPager extends ViewPager {
    public int mPointSelectedSrcId;
    public int mPointUnselectedSrcId;
    public ArrayList<ImageView> mImageList = new ArrayList<>();
    public ArrayList<ImageView> mPointList = new ArrayList<>();

    /**
     * 1 moves right and -1 moves left; onPageSelected rewrites it when the first or last image is
     * reached.
     */
    public int mDirection = 1;// 轮播的方向

    public final int MSG_UPDATE = 0;
    public final long MSG_DELAY = 5000;
    /**
     * Each update first cancels any other pending update, so duplicate schedules collapse into
     * this one step.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (hasMessages(MSG_UPDATE)) {
                removeMessages(MSG_UPDATE);
            }

            switch (msg.what) {
                case MSG_UPDATE:
                    // A smooth scroll ends in SCROLL_STATE_IDLE, which calls start() and queues
                    // the next step after MSG_DELAY ms.
                    setCurrentItem(getCurrentItem()+mDirection, true);
                    break;
            }
        }
    };

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(@NonNull ArrayList<TopTracksBean> topTracksBeanList, int[] srcImages, LinearLayout llIndicator
            , int viewLayout, int pointSelectedSrcId, int pointUnselectedSrcId) {
        mPointSelectedSrcId = pointSelectedSrcId;
        mPointUnselectedSrcId = pointUnselectedSrcId;
        // The order matters: the adapter and the indicator both read mImageList, so the images are
        // loaded first.
        loadCarouselData(topTracksBeanList, srcImages);
        initViewPagerCarousel();
        initViewPagerIndicator(llIndicator, viewLayout);
        initScrollSpeed();
    }

    /**
     * 初始化轮播图图片列表
     * @param topTracksBeanList
     * @param resIds
     */
    private void loadCarouselData(ArrayList<TopTracksBean> topTracksBeanList, int[] resIds) {
        // One black placeholder is shared by every image while Glide loads it.
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // Pages are capped by the shorter input; for example, 10 tracks and 6 image ids give 6
        // pages, and the extra entries are ignored.
        for (int i=0; i<Math.min(topTracksBeanList.size(), resIds.length); i++) {
            // Captured per iteration so each page's click passes its own region code and playlist
            // bean.
            final TopTracksBean topTracksBean = topTracksBeanList.get(i);
            int resId = resIds[i];
            RoundImageView iv = new RoundImageView(getContext(), null);
            iv.setRectRadius(UIUtils.dp2px(getContext(), 8));
            Glide.with(getContext())
                    .load(resId)
                    .placeholder(colorDrawable)
                    .centerCrop()
                    .into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), YoutubePlaylistActivity.class);
                    intent.putExtra(Constants.TOP_TRACKS_REGION_CODE, topTracksBean.regionCode);
                    intent.putExtra(Constants.PLAYLIST_BEAN, topTracksBean.playlistBean);
                    getContext().startActivity(intent);
                }
            });
            mImageList.add(iv);
        }
    }

    /**
     * 初始化轮播图底部indicator
     * @param llIndicator
     */
    private void initViewPagerIndicator(LinearLayout llIndicator, int viewLayout) {
        for (int i=0; i<mImageList.size(); i++) {
            ImageView iv = (ImageView) View.inflate(getContext(), viewLayout, null);
            // Only the first dot starts selected; viewLayout must inflate to an ImageView root or
            // the cast fails.
            int resId = i==0 ? mPointSelectedSrcId : mPointUnselectedSrcId;
            iv.setImageResource(resId);
            mPointList.add(iv);
            llIndicator.addView(iv);
        }
    }

    /**
     * 初始化显示轮播ViewPager
     */
    private void initViewPagerCarousel() {
        PagerAdapter adapter = new ViewPagerCarouselAdapter(mImageList);
        setAdapter(adapter);
        // Keeps half the page count built on each side; for example, 6 images keep 3 pages to the
        // left and right of the current one.
        setOffscreenPageLimit(mImageList.size() / 2);
        // A negative margin lets neighbouring pages overlap by 8dp.
        setPageMargin(UIUtils.dp2px(getContext(), -8));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:// 空闲状态
                        start();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 拖拽状态
                        stop();
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the position into 0..size-1 before it picks the dot and the
                // direction.
                int targetPosition = position % mImageList.size();

                for (int i=0; i<mPointList.size(); i++) {
                    int resId = i==targetPosition ? mPointSelectedSrcId : mPointUnselectedSrcId;
                    mPointList.get(i).setImageResource(resId);
                }
                // 记录当前的轮播方向
                if (targetPosition == 0) {
                    // 当轮播到最左边第一张图片的时候，认为接下来要向右轮播
                    mDirection = 1;
                } else if (targetPosition == mImageList.size()-1){
                    // 当轮播到最右边最后一张图片的时候，认为接下来要向左轮播
                    mDirection = -1;
                }
            }
        });
    }

    /**
     * 减慢viewpager翻页速度
     */
    private void initScrollSpeed() {
        try {
            // Replaces ViewPager's private scroller by reflection so page changes animate through
            // ViewPagerScroller with a duration of 750. On any failure the stack trace is printed
            // and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            ViewPagerScroller scroller = new ViewPagerScroller(getContext());
            mScroller.set(this, scroller);
            scroller.setDuration(750);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始轮播
     */
    public void start() {
        // Calling start twice queues two messages; the first one handled removes the other.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE, MSG_DELAY);
    }

    /**
     * 停止轮播
     */
    public void stop() {
        // Drops only queued steps; a scroll already in progress still finishes.
        mHandler.removeMessages(MSG_UPDATE);
    }
}
