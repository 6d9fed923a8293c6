/*
 * Hosts one YouTube player view and moves it between a mini-bar container and an expanded
 * container as the sliding panel changes, with a battery-saver overlay drawn on top. Player
 * callbacks from the listener interface fill in the titles, time labels, progress bars and
 * play/pause widgets. The fragment sends seeks, player size and screen position to the bound
 * YoutubeService. onAttach must set mActivity before onCreateView, because the view setup reads
 * it. Battery-saver mode is simply the overlay being visible: entering saves the screen
 * brightness, leaving restores it, and EventBus messages act only while the overlay shows.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.glide.BlurTransformation;
import com.welnotec.music.player.ui.activities.base.AbsBaseActivity;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.util.Tool;
import com.welnotec.music.player.util.Utils;
import com.welnotec.music.player.views.PlayPauseDrawable;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.listener.OnTouchScaleListener;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.BrightnessUtils;
import com.welnotec.music.player.youtube.util.TimeFormat;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.PlayModeImageView;
import com.welnotec.music.player.youtube.view.SavingPowerView;
import com.welnotec.music.player.youtube.view.SlideLockView;
import com.welnotec.music.player.youtube.view.ToggleImageView;
import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The listener callbacks below are the only place that updates playback text, progress and play
 * state; the fragment keeps no playback state of its own.
 */
public class YoutubePlayerFragment extends Fragment implements YoutubePlayerView.YouTubeListener {
    /**
     * mYoutubePlayer is the one player view; it is re-parented between the mini and large
     * containers rather than duplicated.
     */
    public View mRootView, mYoutubePlayer;
    public FrameLayout mLayoutMiniPlayer; //小窗口布局
    public LinearLayout mLayoutMiniContainer, mLayoutLargeContainer; //放YouTube播放器
    public ImageView mIvMiniPlay, mIvBlurBg; //小窗口播放按钮
    public ToggleButton mBtnSaverPlay; //省电模式播放按钮
    public ToggleImageView mBtnLargePlay, mBtnFavorite;
    public PlayModeImageView mIvPlayMode; //播放模式
    public SeekBar mSeekBar; //大窗口播放进度条
    public PlayPauseDrawable mPlayDrawable; //播放按钮Drawable
    public TextView mTvMiniTitle, mTvLargeTitle, mTvCurrent, mTvDuration, mTvSaverDetail, mTvSaverTitle;
    public MaterialProgressBar mMiniProgressBar; //小窗口进度条
    public SavingPowerView mSaverView; //省电模式界面
    /**
     * Assigned in onAttach by casting the host, so this fragment can only live in an
     * AbsSlidingMusicPanelActivity.
     */
    public AbsSlidingMusicPanelActivity mActivity;
    /**
     * Null until bindYoutubeService is called; every method that uses it checks for null first.
     */
    public YoutubeService mYoutubeService;
    public BlurTransformation mBlurTrans; //模糊转换器
    /**
     * Captured when entering battery-saver mode and written back when the overlay is dismissed or
     * reappears.
     */
    public int mCurrentBrightness; //当前屏幕亮度
    /**
     * mTouchingSeekBar is set while the user drags the seek bar and blocks periodic progress
     * updates until a seek result or a PLAYING state clears it.
     */
    public boolean mIsAutoBrightness, mTouchingSeekBar;

    public static YoutubePlayerFragment newInstance() {
        return new YoutubePlayerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_youtube_player, container, false);
        // These setup calls use mActivity for the drawable and theme colour, so they rely on
        // onAttach having run first.
        initMiniPlayerViews();
        initLargePlayerViews();
        initBatterySaverViews();
        // Registration lets the two @Subscribe methods receive MsgBean events; it is undone in
        // onDestroyView so a recreated view registers again cleanly.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    public void bindYoutubeService(YoutubeService service) {
        mYoutubeService = service;
        // Replaces any earlier service reference; later null checks then pass.
        mYoutubeService.removePlayerFromQueue();
    }

    private void initMiniPlayerViews() {
        mYoutubePlayer = mRootView.findViewById(R.id.youtube_player);
        mLayoutMiniPlayer = mRootView.findViewById(R.id.layout_mini_player);
        mLayoutMiniContainer = mRootView.findViewById(R.id.layout_mini_container);
        mTvMiniTitle = mRootView.findViewById(R.id.tv_mini_title);
        // The same drawable instance is animated later by updatePlayDrawableState.
        mPlayDrawable = new PlayPauseDrawable(mActivity);
        mIvMiniPlay = mRootView.findViewById(R.id.iv_mini_play);
        mIvMiniPlay.setImageDrawable(mPlayDrawable);
        // SRC_IN keeps the drawable's shape and paints it fully white.
        mIvMiniPlay.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        mMiniProgressBar = mRootView.findViewById(R.id.mini_progress_bar);
        mMiniProgressBar.setProgressTintList(ColorStateList.valueOf(ThemeStore.accentColor(mActivity)));
    }

    private void initLargePlayerViews() {
        mLayoutLargeContainer = mRootView.findViewById(R.id.layout_large_container);
        mTvLargeTitle = mRootView.findViewById(R.id.tv_title);
        mBtnFavorite = mRootView.findViewById(R.id.btn_favorite);
        mTvCurrent = mRootView.findViewById(R.id.tv_current);
        mTvDuration = mRootView.findViewById(R.id.tv_duration);
        mBtnLargePlay = mRootView.findViewById(R.id.btn_large_play);
        mIvBlurBg = mRootView.findViewById(R.id.iv_blur);
        // The theme background is shown until a video thumbnail loads, and it is also the error
        // fallback in onVideoThumbUrl.
        mIvBlurBg.setImageResource(AbsBaseActivity.getThemeBackgroundResource(getActivity()));
        mIvPlayMode = mRootView.findViewById(R.id.iv_play_mode);
        mIvPlayMode.initMode(PlayModeImageView.ICON_SMALL);
        mSeekBar = mRootView.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; programmatic progress from onCurrentMills
                // sets the label itself.
                if (fromUser) {
                    mTvCurrent.setText(TimeFormat.durationFormat(progress));
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                // The flag is not cleared on release; it stays set until onCurrentMills reports a
                // seek or the player enters PLAYING.
                mTouchingSeekBar = true;
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (mYoutubeService != null) {
                    // Progress is in milliseconds because the seek bar max is set from onDuration.
                    mYoutubeService.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    private void initBatterySaverViews() {
        mSaverView = mRootView.findViewById(R.id.saving_power_view);
        mTvSaverTitle = mSaverView.findViewById(R.id.tv_saver_title);
        mTvSaverDetail = mSaverView.findViewById(R.id.tv_saver_detail);
        mBtnSaverPlay = mSaverView.findViewById(R.id.btn_saver_play);
        // A single listener instance gives the same press-scale effect to all three saver buttons.
        OnTouchScaleListener listener = new OnTouchScaleListener();
        mBtnSaverPlay.setOnTouchListener(listener);
        mSaverView.findViewById(R.id.iv_saver_previous_video).setOnTouchListener(listener);
        mSaverView.findViewById(R.id.iv_saver_next_video).setOnTouchListener(listener);
        mSaverView.setOnVisibleListener(new SavingPowerView.OnVisibleChangeListener() {
            @Override
            public void onVisible() {
                // Both callbacks act only while the saver overlay itself is visible: this one
                // restores the saved brightness and auto mode.
                if (isBatterySaverMode()) {
                    BrightnessUtils.setSystemScreenBrightness(mActivity, mCurrentBrightness);
                    if (mIsAutoBrightness) BrightnessUtils.startAutoBrightness(mActivity);
                }
            }

            @Override
            public void onGone() {
                if (isBatterySaverMode()) {
                    // Auto brightness is switched off first so that the fixed value of 20 set next
                    // is not overridden.
                    BrightnessUtils.stopAutoBrightness(mActivity);
                    BrightnessUtils.setSystemScreenBrightness(mActivity, 20);
                }
            }
        });
        final SlideLockView slideLockView = mSaverView.findViewById(R.id.slide_lock_view);
        slideLockView.setLockListener(new SlideLockView.OnLockListener() {
            @Override
            public void onOpenLockSuccess() {
                // Unlocking leaves saver mode with savePosition true, so the service is given the
                // player's normal position again.
                exitBatterySaverMode(true);
            }

            @Override
            public void onTouchDown() {
                // Holding the slider stops the overlay's pending runnable, and releasing it
                // restarts that runnable.
                mSaverView.cancelRunnable();
            }

            @Override
            public void onTouchUp() {
                mSaverView.sendRunnable();
            }
        });
    }

    /**
     * slideOffset runs from 0 when collapsed to 1 when expanded; at 0.25 the mini bar has alpha
     * 0.75, and only an offset of exactly 1 hides it.
     */
    public void onPanelSlide(float slideOffset) {
        mLayoutMiniPlayer.setVisibility(slideOffset == 1 ? View.GONE : View.VISIBLE);
        mLayoutMiniPlayer.setAlpha(1 - slideOffset);
    }

    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState) {
        // The view moves only when the target container is empty, so repeated EXPANDED or
        // COLLAPSED events do not add a view that already has a parent; index 0 puts it before the
        // container's other children.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED && mLayoutLargeContainer.getChildCount() == 0) {
            mLayoutMiniContainer.removeView(mYoutubePlayer);
            mLayoutLargeContainer.addView(mYoutubePlayer, 0);
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && mLayoutMiniContainer.getChildCount() == 0) {
            mLayoutLargeContainer.removeView(mYoutubePlayer);
            mLayoutMiniContainer.addView(mYoutubePlayer, 0);
        }
    }

    /**
     * True whenever the mini container holds any child, which after the moves above means the
     * player.
     */
    public boolean isInMiniPlayer() {
        return mLayoutMiniContainer.getChildCount() != 0;
    }

    /**
     * 设置播放器大小
     *
     * @return 实际大小
     */
    public int[] setPlayerParams() {
        // Without a service nothing is resized and {0, 0} is returned.
        if (mYoutubeService == null) return new int[] { 0, 0 };
        int width, height;
        if (isBatterySaverMode()) {
            // Saver mode uses half the window width at 16:9; for example, 1080 wide gives 540 by
            // (int) 303.75 = 303.
            width = (int) (UIUtils.getWindowSize(mActivity)[0] / 2.0f);
            height = (int) (width * 9 / 16.0f);
        } else if (isInMiniPlayer()) {
            // Fixed dp sizes for the mini bar (94x53) and the expanded panel (296x166), both
            // roughly 16:9.
            width = UIUtils.dp2px(mActivity, 94);
            height = UIUtils.dp2px(mActivity, 53);
        } else {
            width = UIUtils.dp2px(mActivity, 296);
            height = UIUtils.dp2px(mActivity, 166);
        }
        mYoutubeService.setPlayerParams(width, height);
        return new int[] { width, height };
    }

    public boolean isBatterySaverMode() {
        return mSaverView.getVisibility() == View.VISIBLE;
    }

    public void enterBatterySaverMode() {
        // The guard stops a second call from saving a dimmed saver brightness as the value to
        // restore.
        if (isBatterySaverMode()) return;
        UIUtils.hideBar(mActivity, false);
        mActivity.getSlidingUpPanelLayout().setTouchEnabled(false);
        // Brightness is read before the overlay becomes visible, so the user's own setting is what
        // gets stored.
        mCurrentBrightness = BrightnessUtils.getSystemScreenBrightness(mActivity);
        mIsAutoBrightness = BrightnessUtils.isAutoBrightness(mActivity);
        mSaverView.setVisibility(View.VISIBLE);
        if (mYoutubeService != null) {
            // Runs after the overlay is visible, so getPlayerPosition takes the centred saver
            // branch and also pushes the saver size.
            mYoutubeService.setPlayerPosition(getPlayerPosition());
        }
    }

    public void resendSaverViewRunnable() {
        mSaverView.resendRunnable();
    }

    public void exitBatterySaverMode(boolean savePosition) {
        if (!isBatterySaverMode()) return;
        mActivity.resetSystemUiOption();
        mActivity.getSlidingUpPanelLayout().setTouchEnabled(true);
        // The overlay is hidden before brightness is restored and before the position is
        // recalculated, so the normal-mode size and position are used.
        mSaverView.setVisibility(View.GONE);
        BrightnessUtils.setSystemScreenBrightness(mActivity, mCurrentBrightness);
        if (mIsAutoBrightness) BrightnessUtils.startAutoBrightness(mActivity);
        // With savePosition false the service keeps its current player position.
        if (mYoutubeService != null && savePosition) {
            mYoutubeService.setPlayerPosition(getPlayerPosition());
        }
    }

    public int[] getPlayerPosition() {
        // Besides returning the size, this call sends the size to the service as a side effect.
        int[] params = setPlayerParams();
        if (isBatterySaverMode()) {
            // Centres the player; for a 1080x1920 window and a 540x303 player this gives (270,
            // 808).
            return new int[] {
                    (int) ((UIUtils.getWindowSize(mActivity)[0] - params[0]) / 2.0f),
                    (int) ((UIUtils.getWindowSize(mActivity)[1] - params[1]) / 2.0f)
            };
        } else {
            int[] location = new int[2];
            mYoutubePlayer.getLocationOnScreen(location);
            // An x of 0 from the on-screen location falls back to the fixed mini-bar position.
            if (location[0] != 0) return location;
            return getPlayerFixedPosition();
        }
    }

    /** 获取MiniPlayer中固定的位置 **/
    public int[] getPlayerFixedPosition() {
        int[] pos = new int[2];
        // x adds two very small dp conversions, so it stays at or near the left edge.
        pos[0] = UIUtils.dp2px(mActivity, 0) + UIUtils.dp2px(mActivity, 0.01f);
        int windowHeight = UIUtils.getWindowSize(mActivity)[1];
        int toolbar = UIUtils.dp2px(mActivity, 56);
        // y is the window height minus 56 dp; for example, 1920 px at density 3 gives 1920 - 168 =
        // 1752.
        pos[1] = windowHeight - toolbar;
        return pos;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView; without it events would reach a destroyed
        // view.
        EventBus.getDefault().unregister(this);
    }

    // ================================================================
    // =============================事件================================
    // ================================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AbsSlidingMusicPanelActivity.
        mActivity = (AbsSlidingMusicPanelActivity) context;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onFavorite(boolean isFavorite) {
        mBtnFavorite.setChecked(isFavorite);
    }

    @Override
    public void onChangePlayMode(int mode) {
        mIvPlayMode.setCurrentMode(mode);
    }

    @Override
    public void onPrepare(boolean videoExist, boolean ready, boolean newVideo) {
        // Nothing changes when no video exists; a new video brings up the player, and a player
        // that is not ready shows the initializing text in all three titles.
        if (videoExist) {
            if (newVideo) mActivity.showYoutubePlayer();
            if (!ready) {
                mTvMiniTitle.setText(R.string.player_is_initializing);
                mTvLargeTitle.setText(R.string.player_is_initializing);
                mTvSaverTitle.setText(R.string.player_is_initializing);
            }
            if (ready && newVideo) {
                // getActivity() may be null once the fragment is detached
                FragmentActivity context = getActivity();
                if (context != null) {
                    // A persisted counter under "playcount" goes up once for each new video that
                    // is ready; stored 6 becomes 7, which passes the > 6 test and sets the
                    // rate-dialog flag.
                    int playCount = Tool.getInt(context, "playcount", 0);
                    playCount++;
                    Tool.setInt(context, "playcount", playCount);
                    if (playCount > 6) {
                        App.sShowRateDialog = true;
                    }
                }
            }
        }
    }

    @Override
    public void onStateChange(YoutubePlayerView.STATE state) {
        if (state == YoutubePlayerView.STATE.PLAYING) {
            // Entering PLAYING clears the drag flag so progress updates start again; any other
            // state shows the play controls as stopped.
            mTouchingSeekBar = false;
            updatePlayDrawableState(true, true);
            mBtnLargePlay.setChecked(true);
            mBtnSaverPlay.setChecked(true);
        } else {
            updatePlayDrawableState(false, true);
            mBtnLargePlay.setChecked(false);
            mBtnSaverPlay.setChecked(false);
        }
    }

    public void updatePlayDrawableState(boolean playing, boolean animate) {
        if (playing) {
            // While playing, the drawable shows the pause glyph, and otherwise it shows the play
            // glyph.
            mPlayDrawable.setPause(animate);
        } else {
            mPlayDrawable.setPlay(animate);
        }
    }

    @Override
    public void onDuration(long milliSeconds) {
        mTvDuration.setText(TimeFormat.durationFormat(milliSeconds));
        // Both progress bars use milliseconds as their unit, which matches onCurrentMills and
        // seekTo.
        mSeekBar.setMax((int) milliSeconds);
        mMiniProgressBar.setMax((int) milliSeconds);
    }

    @Override
    public void onCurrentMills(long milliSeconds, boolean seekTo) { // mills
        // While dragging, routine ticks are ignored so the thumb does not jump; a tick marked
        // seekTo gets through and ends the drag state.
        if (mTouchingSeekBar && !seekTo) return;
        mTouchingSeekBar = false;
        mTvCurrent.setText(TimeFormat.durationFormat(milliSeconds));
        mSeekBar.setProgress((int) milliSeconds);
        mMiniProgressBar.setProgress((int) milliSeconds);
    }

    @Override
    public void onVideoId(String videoId) {

    }

    @Override
    public void onApiChange(String module) {

    }

    @Override
    public void logs(String log) {
    }

    @Override
    public void onPlaybackRateChange(String rate) {

    }

    @Override
    public void onPlaybackQualityChange(String quality) {

    }

    @Override
    public void onVideoTitle(String videoTitle, String author) {
        // The same title goes to all three views, and the author is shown only on the saver
        // overlay.
        mTvMiniTitle.setText(videoTitle);
        mTvLargeTitle.setText(videoTitle);
        mTvSaverTitle.setText(videoTitle);
        mTvSaverDetail.setText(author);
    }

    @Override
    public void onVideoThumbUrl(String url) {
        try {
            // With no attached activity there is no context for the blur transformation, so the
            // method returns.
            if (mActivity == null) return;
            if (mBlurTrans == null) {
                // Built once and reused for every later thumbnail.
                mBlurTrans = new BlurTransformation.Builder(mActivity).sampling(4).build();
            }
            // The current background is the placeholder, so the old image stays until the new
            // blurred one arrives.
            Glide.with(Utils.getContext())
                    .load(url)
                    .dontAnimate()
                    .bitmapTransform(mBlurTrans)
                    .placeholder(mIvBlurBg.getDrawable())
                    .error(AbsBaseActivity.getThemeBackgroundResource(getActivity()))
                    .into(mIvBlurBg);
        } catch (Exception e) {
            // Any failure is logged only, and the existing background stays.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int error) {
        // Only error code 5 is shown to the user, as a network error in all three titles; other
        // codes are ignored.
        if (error == 5) {
            mTvMiniTitle.setText(R.string.player_network_error);
            mTvLargeTitle.setText(R.string.player_network_error);
            mTvSaverTitle.setText(R.string.player_network_error);
        }
    }

    // 弹出锁定提醒
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showScreenOffPrompt(MsgBean msg) {
        // Each subscriber receives every MsgBean, filters by message text, and acts only while
        // saver mode is on.
        if (msg.msg.equals(Constants.SHOW_SCREEN_OFF_PROMPT) && isBatterySaverMode()) {
            mSaverView.showFunctionButtons();
        }
    }

    // 忽略锁定提醒
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissScreenOffPrompt(MsgBean msg) {
        if (msg.msg.equals(Constants.DISMISS_SCREEN_OFF_PROMPT) && isBatterySaverMode()) {
            // Dismissing the prompt restarts the overlay's pending runnable.
            mSaverView.sendRunnable();
        }
    }
}
