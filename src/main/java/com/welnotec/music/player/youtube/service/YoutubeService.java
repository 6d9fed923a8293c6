/*
 * Runs a YouTube player in a floating overlay window owned by a Service, plus two full-width
 * overlay strips (top and bottom) that start hidden, and keeps the play queue and playback state
 * for the rest of the app. Bound clients get this instance through YoutubeBinder and register
 * YouTubeListener callbacks. Player callbacks land here first, are cached in fields, applied to
 * the controller views and the notification, then passed on to each registered listener.
 * onStartCommand takes the queue from VideoDataHolder, and EventBus MsgBean messages drive queue
 * edits, quality changes, favorites and shutdown. A video reaches the player only after it has
 * reported ready.
 */
package com.welnotec.music.player.youtube.service;

import android.animation.Animator;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.listener.OnMovedTouchListener;
import com.welnotec.music.player.youtube.service.notification.YoutubeNotification;
import com.welnotec.music.player.youtube.util.TimeFormat;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.CustomDialog;
import com.welnotec.music.player.youtube.view.PlayModeImageView;
import com.welnotec.music.player.youtube.view.ToggleImageView;
import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.jaedongchicken.ytplayer.model.PlaybackQuality;
import com.jaedongchicken.ytplayer.model.YTParams;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubeService extends Service implements View.OnClickListener, YoutubePlayerView.YouTubeListener {
    /**
     * Milliseconds the fullscreen controller stays shown before mToggleControllerRunnable fades
     * it; each click or seek cancels the pending fade and posts it again.
     */
    public static final int TOGGLE_CONTROLLER_DELAY = 3000;
    /**
     * Milliseconds between onCurrentMills seeing the last half second of a video and the call to
     * playNextVideo.
     */
    public static final int PLAY_NEXT_DELAY = 1000;

    /**
     * Player inside mLayoutPlayer; this service is its listener, attached in initPlayerLayout and
     * again on every quality change.
     */
    public YoutubePlayerView mPlayerView;
    /**
     * Its stopped flag blocks appearPlayer until onStartCommand clears it with setStopped(false).
     */
    public YoutubeNotification mNotify = new YoutubeNotification();
    /**
     * Reassigned by each window setup method and set to null by removeViewFromManager.
     */
    public WindowManager mWindowManager;
    /**
     * Root of the floating player window; VISIBLE versus INVISIBLE is the appeared state that
     * isPlayerAppeared reports.
     */
    public FrameLayout mLayoutPlayer;
    /**
     * Lives inside the player layout, so it moves and resizes with the player window; its alpha is
     * kept at 0 or 1 outside animations.
     */
    public FrameLayout mLayoutController;
    /**
     * Alpha 1 covers the video and alpha 0 shows it; in fullscreen it takes clicks, and when
     * movable it takes drag touches.
     */
    public View mCoverView;
    /**
     * Top strip and bottom strip windows, both handed to OnMovedTouchListener.
     */
    public FrameLayout mSavingLayout;
    public FrameLayout mDeleteLayout;

    /**
     * Set through setFullscreenActivity and cleared by exitFullscreen unless mBackgroundProcess is
     * set; also used as the context for the controller's dialogs.
     */
    public AbsSlidingMusicPanelActivity mFullscreenActivity;
    /**
     * Created only after the player window was added, so it stays null if that addView threw.
     */
    public OnMovedTouchListener mOnMovedTouchListener;
    /**
     * Changed in place and applied with updateViewLayout; setPlayerParams changes the size without
     * applying it.
     */
    public WindowManager.LayoutParams mPlayerWinParams;
    public WindowManager.LayoutParams mSavingWinParams;
    public WindowManager.LayoutParams mDeleteWinParams;

    /**
     * The play queue; mVideoPos indexes into it and mVideoBean is normally the element at that
     * index.
     */
    public ArrayList<VideoBean> mVideoList = new ArrayList<>();
    /**
     * Iteration, add and remove all lock on this list itself.
     */
    public final ArrayList<YoutubePlayerView.YouTubeListener> mListenerList = new ArrayList<>();
    /**
     * Favorites are kept in the folder named FolderBean.DEFAULT_NAME.
     */
    public FavoriteDBHelper mDBHelper;

    // listen interface
    public String mQuality;
    /**
     * Last values reported by the player, replayed by onListen to each listener that registers
     * later.
     */
    public String mRate;
    public int mErrCode;
    public String mApi;

    /**
     * Kept in step with list edits by playNext, removeFromQueue and autoPlay.
     */
    public int mVideoPos;
    /**
     * Milliseconds; 0 means not yet reported, which turns off the auto-next check in
     * onCurrentMills.
     */
    public long mDuration;
    /**
     * Last reported position in milliseconds, also the resume point after a quality change.
     */
    public long mCurrentMsec;
    /**
     * Makes the next ready loadVideo start at mCurrentMsec instead of 0; cleared by that load.
     */
    public boolean mChangeQuality;
    /**
     * Set by onReady and cleared when the player is reinitialized; loadVideo only hands the video
     * to the player while it is true.
     */
    public boolean mReady;
    /**
     * Set by onApiChange and cleared on the next PLAYING state, so each load adds at most one to
     * App.sPlayVideoCount.
     */
    public boolean mIsNewVideo;
    /**
     * Keeps the many position reports in a video's last half second from scheduling more than one
     * pending auto-next.
     */
    public boolean mIsPreparingToPlayNext;
    /**
     * Null until the first onStateChange.
     */
    public YoutubePlayerView.STATE mState;

    // stored and restore data
    public VideoBean mVideoBean;
    /**
     * Copied from mVideoBean before each load, then overwritten by player callbacks.
     */
    public String mVideoTitle;
    public String mVideoChannelTitle;
    public String mVideoId;
    public String mVideoThumbUrl;
    public boolean mFavorite;
    /**
     * One of the PlayModeImageView mode constants.
     */
    public int mPlayMode;
    public String mLog;

    // views
    public TextView mTvQuality;
    public TextView mTvTitle;
    public PlayModeImageView mIvPlayMode;
    public TextView mTvCurrent;
    public TextView mTvDuration;
    public SeekBar mSeekBar;
    /**
     * While true, position reports leave the seek bar thumb and time text alone so the user's drag
     * is not overwritten.
     */
    public boolean mTouchingSeekBar;
    public ToggleImageView mBtnPlay;
    public ToggleImageView mBtnFavorite;

    public SharedPreferences mPreferences;

    // flags
    public boolean mBackgroundProcess;


    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: mPreferences must exist before initPlayerLayout reads the saved quality,
        // the player layout before initControlLayout searches it, and the two strips before
        // initPlayerWindowManager hands them to OnMovedTouchListener. A failed addView quits
        // straight away through clearAllVideos; with no listeners yet, that stops the service.
        mNotify.init(this);
        mDBHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        initSavingView();
        initSavingWindowManager();
        initDeleteView();
        initDeleteWindowManager();
        initPlayerLayout();
        initControlLayout();
        initPlayerWindowManager();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // VideoDataHolder hands the queue over once: it is copied, then cleared. A start with a
        // null intent or no pending list posts CLEAR_ALL_VIDEOS, which this service receives
        // itself, so it quits.
        if (intent != null && !VideoDataHolder.getVideoList().isEmpty()) {
            mVideoList.clear();
            mVideoList.addAll(VideoDataHolder.getVideoList());
            VideoDataHolder.clear();
            // The extra must be a valid index into the new list; it defaults to 0.
            mVideoPos = intent.getIntExtra(Constants.VIDEO_POS, 0);
            mVideoBean = mVideoList.get(mVideoPos);
            if (mVideoBean != null) {
                // Loads only for a different video id or a hidden player; asking again for the
                // video already showing leaves playback alone.
                if (!mVideoBean.id.equals(mVideoId) || !isPlayerAppeared()) {
                    mNotify.setStopped(false);
                    loadVideo();
                }
            }
            // Listeners and the notification are told about the new queue even when nothing
            // reloads, and the music player is paused with QUIT_MUSIC posted while the video takes
            // over.
            onPrepare(mVideoBean != null, mReady, true);
            MusicPlayerRemote.pauseSong();
            EventBus.getDefault().post(new MsgBean(Constants.QUIT_MUSIC, null));
        } else {
            EventBus.getDefault().post(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and all of them return this same service instance.
        return new YoutubeBinder();
    }

    private void initSavingView() {
        mSavingLayout = (FrameLayout) View.inflate(this, R.layout.layout_youtube_saving_mode, null);
        mSavingLayout.setVisibility(View.GONE);
    }

    private void initDeleteView() {
        mDeleteLayout = (FrameLayout) View.inflate(this, R.layout.layout_youtube_delete_player, null);
        mDeleteLayout.setVisibility(View.GONE);
    }

    private void initSavingWindowManager() {
        mSavingWinParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT
        // before it; without the overlay permission, addView throws and the catch quits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSavingWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mSavingWinParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mSavingWinParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input goes to the window below; not touch-modal, so touches
        // outside this strip pass through.
        mSavingWinParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        mSavingWinParams.x = 0;
        mSavingWinParams.y = 0;
        mSavingWinParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mSavingWinParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mSavingWinParams.gravity = Gravity.START | Gravity.TOP;
        mSavingWinParams.windowAnimations = android.R.style.Animation_Dialog;
        try {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mSavingLayout, mSavingWinParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Called directly because EventBus registration in onCreate has not happened yet.
            clearAllVideos(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
        }
    }

    private void initDeleteWindowManager() {
        mDeleteWinParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mDeleteWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mDeleteWinParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mDeleteWinParams.format = PixelFormat.TRANSLUCENT;
        mDeleteWinParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        mDeleteWinParams.x = 0;
        mDeleteWinParams.y = 0;
        mDeleteWinParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDeleteWinParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same setup as the top strip, but anchored to the bottom edge.
        mDeleteWinParams.gravity = Gravity.START | Gravity.BOTTOM;
        mDeleteWinParams.windowAnimations = android.R.style.Animation_Dialog;
        try {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mDeleteLayout, mDeleteWinParams);
        } catch (Exception e) {
            e.printStackTrace();
            clearAllVideos(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
        }
    }

    private void initPlayerLayout() {
        mLayoutPlayer = (FrameLayout) View.inflate(this, R.layout.layout_youtube_player, null);
        mCoverView = mLayoutPlayer.findViewById(R.id.cover_view);
        // The quality is stored in preferences as a PlaybackQuality ordinal, with auto as the
        // default.
        int defaultPlaybackQuality = PlaybackQuality.auto.ordinal();
        int playbackQuality = mPreferences.getInt(Constants.PLAYBACK_QUALITY, defaultPlaybackQuality);
        YTParams params = new YTParams();
        params.setPlaybackQuality(PlaybackQuality.values()[playbackQuality]);
        mPlayerView = mLayoutPlayer.findViewById(R.id.youtubePlayerView);
        // Passes this service as the player's YouTubeListener; every callback below comes from
        // here.
        mPlayerView.initialize(params, this);
    }

    private void initControlLayout() {
        mLayoutController = mLayoutPlayer.findViewById(R.id.layout_controller);
        mLayoutController.findViewById(R.id.iv_show_small).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_add_to_playlist).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_share).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_link_to_youtube).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_play_mode).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_previous_video).setOnClickListener(this);
        mLayoutController.findViewById(R.id.iv_next_video).setOnClickListener(this);

        mIvPlayMode = mLayoutController.findViewById(R.id.iv_play_mode);
        mIvPlayMode.initMode(PlayModeImageView.ICON_LARGE);
        mIvPlayMode.setOnClickListener(this);
        // Seeds the cached mode from the icon's own initial mode.
        mPlayMode = mIvPlayMode.getCurrentMode();

        mBtnFavorite = mLayoutController.findViewById(R.id.btn_favorite);
        mBtnFavorite.setOnClickListener(this);
        mBtnPlay = mLayoutController.findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(this);

        PlaybackQuality playbackQuality = mPlayerView.getParams().getPlaybackQuality();
        String[] arrays = getResources().getStringArray(R.array.youtube_playback_quality);
        mTvQuality = mLayoutController.findViewById(R.id.tv_quality);
        // The string array is indexed by the enum ordinal, so its order must match
        // PlaybackQuality's order.
        mTvQuality.setText(arrays[playbackQuality.ordinal()]);
        mTvQuality.setOnClickListener(this);

        mTvTitle = mLayoutController.findViewById(R.id.tv_title);

        mTvCurrent = mLayoutController.findViewById(R.id.tv_current);
        mTvDuration = mLayoutController.findViewById(R.id.tv_duration);
        mSeekBar = mLayoutController.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags cancel the auto-hide and update the time text; progress is in
                // milliseconds because onDuration and onCurrentMills set the bar in milliseconds.
                if (fromUser) {
                    mLayoutController.removeCallbacks(mToggleControllerRunnable);
                    mTvCurrent.setText(TimeFormat.durationFormat(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTouchingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When paused, seekTo forces a view update that clears mTouchingSeekBar; while
                // playing, the flag stays set until the next PLAYING state.
                seekTo(seekBar.getProgress());
                mLayoutController.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
            }
        });
    }

    private void initPlayerWindowManager() {
        mPlayerWinParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlayerWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mPlayerWinParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mPlayerWinParams.format = PixelFormat.TRANSLUCENT;
        // KEEP_SCREEN_ON holds the screen on while this window is shown; LAYOUT_NO_LIMITS lets the
        // small window extend past the screen edges, and fullscreen toggles it.
        mPlayerWinParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        mPlayerWinParams.x = 0;
        mPlayerWinParams.y = 0;
        // Starts at the small player size from dimens; the position starts at the top-left corner.
        mPlayerWinParams.width = (int) getResources().getDimension(R.dimen.youtube_player_width_small);
        mPlayerWinParams.height = (int) getResources().getDimension(R.dimen.youtube_player_height_small);
        mPlayerWinParams.gravity = Gravity.START | Gravity.TOP;
        mPlayerWinParams.windowAnimations = android.R.style.Animation_Dialog;
        try {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mLayoutPlayer, mPlayerWinParams);
            // A freshly inflated layout is visible, so disappearPlayer(false) pauses and hides it
            // without stopping the notification; exitFullscreen starts the controller hidden.
            exitFullscreen();
            disappearPlayer(false);
            mOnMovedTouchListener = new OnMovedTouchListener(this, mWindowManager,
                    mPlayerWinParams, mLayoutPlayer, mSavingLayout, mDeleteLayout);
        } catch (Exception e) {
            e.printStackTrace();
            clearAllVideos(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
        }
    }

    public boolean appearPlayer() {
        synchronized (this) {
            // Shows the player only if it is hidden and the notification is not stopped; returns
            // true when it actually changed the visibility.
            if (!isPlayerAppeared() && !mNotify.isStopped()) {
                mLayoutPlayer.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }
    }

    public void disappearPlayer(boolean mightQuit) {
        synchronized (this) {
            if (isPlayerAppeared()) {
                // Pauses before hiding; INVISIBLE rather than GONE keeps the window's layout. With
                // mightQuit the notification is stopped, which also blocks later appearPlayer
                // calls.
                playOrPause(false);
                mLayoutPlayer.setVisibility(View.INVISIBLE);
                if (mightQuit) {
                    mNotify.stop();
                }
            }
        }
    }

    public synchronized boolean isPlayerAppeared() {
        // Synchronized on the same lock as appearPlayer and disappearPlayer, so a
        // check-then-change in those methods is not interleaved with another caller.
        return mLayoutPlayer.getVisibility() == View.VISIBLE;
    }

    public void enterFullscreen() {
        // XOR clears LAYOUT_NO_LIMITS only because exitFullscreen always leaves it set; two calls
        // in a row without exitFullscreen would set it again.
        mPlayerWinParams.flags ^= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mPlayerWinParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mPlayerWinParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
        mLayoutController.setAlpha(1);
        mLayoutController.setVisibility(View.VISIBLE);
        // The controller starts fully shown and fades after TOGGLE_CONTROLLER_DELAY unless a click
        // reschedules it.
        mLayoutController.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
        mCoverView.setOnClickListener(this);
    }

    public void exitFullscreen() {
        // Restores the flag that enterFullscreen cleared; OR leaves it set if it already was.
        mPlayerWinParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // While in the background, the activity reference is kept and its setPlayerParams is not
        // called.
        if (mFullscreenActivity != null && !isBackgroundProcess()) {
            mFullscreenActivity.setPlayerParams();
            mFullscreenActivity = null;
        }
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
        mLayoutController.setAlpha(0);
        mLayoutController.setVisibility(View.INVISIBLE);
        // Cancels any pending fade and stops cover clicks, so the small window does not toggle a
        // hidden controller.
        mLayoutController.removeCallbacks(mToggleControllerRunnable);
        mCoverView.setOnClickListener(null);
    }

    public void setPlayerParams(int width, int height) {
        synchronized (this) {
            // Only stores the size; it takes effect at the next updateViewLayout, for example in
            // exitFullscreen.
            mPlayerWinParams.width = width;
            mPlayerWinParams.height = height;
        }
    }

    public void setFullscreenActivity(AbsSlidingMusicPanelActivity activity) {
        mFullscreenActivity = activity;
    }

    public void setPlayerAlpha(float alpha) {
        mLayoutPlayer.setAlpha(alpha);
    }

    public void setPlayerPosition(int[] params) {
        synchronized (this) {
            // Applies a position only if it differs from the current one and is not (0, 0); e.g.
            // {0, 0} is ignored while {120, 0} moves the window. The array needs at least two
            // elements.
            if ((params[0] != mPlayerWinParams.x || params[1] != mPlayerWinParams.y)
                    && (params[0] != 0 || params[1] != 0)) {
                mPlayerWinParams.x = params[0];
                mPlayerWinParams.y = params[1];
                mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
            }
        }
    }

    public void toggleFavorite(boolean isChecked) {
        // isChecked is the new state; the database is written first, then onFavorite refreshes the
        // cache, button, notification and listeners before the events go out.
        if (isChecked) {
            mDBHelper.insertVideo(FolderBean.DEFAULT_NAME, mVideoBean);
        } else {
            mDBHelper.deleteVideo(FolderBean.DEFAULT_NAME, mVideoBean);
        }
        onFavorite(isChecked);
        EventBus.getDefault().post(new MsgBean(Constants.TOGGLE_FAVORITE_VIDEO, mVideoBean));
        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
    }

    public void registerYoutubeListener(YoutubePlayerView.YouTubeListener listener) {
        // Replays all cached state to the new listener, outside the lock and before it is added,
        // with newVideo false so it starts in step mid-playback.
        onListen(listener, false);
        synchronized (mListenerList) {
            mListenerList.add(listener);
        }
    }

    public void unregisterYoutubeListener(YoutubePlayerView.YouTubeListener listener) {
        synchronized (mListenerList) {
            mListenerList.remove(listener);
        }
    }

    private void onListen(YoutubePlayerView.YouTubeListener listener, boolean newVideo) {
        // onReady is replayed even when not ready; the real flag travels in onPrepare. Fields
        // never reported, such as mState before the first state change, are passed as null or 0.
        listener.onPrepare(mVideoBean != null, mReady, newVideo);
        listener.onReady();
        listener.onStateChange(mState);
        listener.onPlaybackQualityChange(mQuality);
        listener.onPlaybackRateChange(mRate);
        listener.onError(mErrCode);
        listener.onApiChange(mApi);
        listener.onDuration(mDuration);
        listener.onCurrentMills(mCurrentMsec, false);
        if (mReady) {
            listener.onVideoTitle(mVideoTitle, mVideoChannelTitle);
        }
        listener.onVideoId(mVideoId);
        listener.onVideoThumbUrl(mVideoThumbUrl);
        listener.onFavorite(mFavorite);
        listener.onChangePlayMode(mPlayMode);
        listener.logs(mLog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavoriteVideo(MsgBean bean) {
        // Every subscriber here receives all MsgBean posts and filters on the msg string, so msg
        // must not be null.
        if (bean.msg.equals(Constants.UPDATE_FAVORITE_VIDEO)) {
            VideoBean videoBean = (VideoBean) bean.obj;
            // Only the current video matters here; the state is read back from the database rather
            // than taken from the message.
            if (videoBean.equals(mVideoBean)) {
                mFavorite = mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, videoBean);
                onFavorite(mFavorite);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAllVideos(MsgBean bean) {
        // Also called directly from the window setup methods when addView throws.
        if (bean.msg.equals(Constants.CLEAR_ALL_VIDEOS)) {
            mVideoList.clear();
            quit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePlaybackQuality(MsgBean bean) {
        if (bean.msg.equals(Constants.CHANGE_PLAYBACK_QUALITY)) {
            // obj carries a PlaybackQuality ordinal. Reinitializing the player means onReady must
            // come again: mReady false holds back loading until then, and mChangeQuality makes
            // that load resume, e.g. mCurrentMsec 83500 resumes at 83.5 seconds.
            int value = (Integer) bean.obj;
            YTParams params = new YTParams();
            params.setPlaybackQuality(PlaybackQuality.values()[value]);
            playOrPause(false);
            mPlayerView.initialize(params, this);
            mReady = false;
            mChangeQuality = true;
            // Covers the video until the reload finishes.
            hidePlayer();
            onPrepare(mVideoBean != null, mReady, true);
            String[] arrays = getResources().getStringArray(R.array.youtube_playback_quality);
            mTvQuality.setText(arrays[value]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkToMovable(MsgBean bean) {
        if (bean.msg.equals(Constants.CHECK_TO_MOVABLE)) {
            // obj is a two-element boolean array: [0] selects move-to-top versus back-to-normal,
            // [1] is the background flag, which autoBackToNormal resets to false straight away.
            boolean isMoveToTop = ((boolean[]) bean.obj)[0];
            mBackgroundProcess = ((boolean[]) bean.obj)[1];
            if (isMoveToTop) {
                autoMoveToTop();
                mCoverView.setOnTouchListener(mOnMovedTouchListener);
            } else {
                autoBackToNormal();
                mCoverView.setOnTouchListener(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNext(MsgBean bean) {
        if (bean.msg.equals(Constants.PLAY_NEXT)) {
            VideoBean videoBean = (VideoBean) bean.obj;
            // Moves the video to just after the current one, matched by VideoBean.equals. E.g.
            // [A,B,C,D] at position 1, moving D (index 3): insert at 2 gives [A,B,D,C,D], then
            // remove 3+1 gives [A,B,D,C]. Moving A (index 0): [A,B,A,C,D] becomes [B,A,C,D] and
            // the position drops to 0. A video not in the queue is only inserted.
            int nextPos = mVideoList.indexOf(videoBean);
            if (nextPos == mVideoPos) {
                return;
            }
            mVideoList.add(mVideoPos + 1, videoBean);
            if (nextPos != -1) {
                mVideoList.remove(nextPos + ((nextPos >= mVideoPos + 1) ? 1 : 0));
                if (nextPos < mVideoPos) {
                    mVideoPos--;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFromQueue(MsgBean bean) {
        if (bean.msg.equals(Constants.REMOVE_FROM_QUEUE)) {
            VideoBean videoBean = (VideoBean) bean.obj;
            int index = mVideoList.indexOf(videoBean);
            // Removing the current video first advances as list loop. E.g. [A,B,C] at position 1,
            // removing B: playback moves to 2 (C), the decrement gives 1, and after removal [A,C]
            // still points at C. With only one video, the whole queue is cleared instead.
            if (index == mVideoPos) {
                if (mVideoList.size() > 1) {
                    playNextVideo(true);
                } else {
                    EventBus.getDefault().post(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
                }
            }
            if (index <= mVideoPos) {
                mVideoPos--;
            }
            mVideoList.remove(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mightBeMovable(MsgBean bean) {
        if (bean.msg.equals(Constants.MIGHT_BE_MOVABLE)) {
            mCoverView.setOnTouchListener(mOnMovedTouchListener);
            // Each message widens the window by one pixel and applies the params; from then on,
            // touches on the cover drag the window.
            mPlayerWinParams.width += 1;
            mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void turnOnBatterySaverMode(MsgBean bean) {
        if (bean.msg.equals(Constants.TURN_ON_BATTERY_SAVER_MODE)) {
            App application = (App) getApplication();
            // Hands the app's current top activity class to the drag listener's openActivity.
            mOnMovedTouchListener.openActivity(true, application.getTopActivityClass());
        }
    }

    private void loadVideo() {
        if (mVideoBean != null) {
            // Seeks to 0 unless a quality change set mChangeQuality while ready. Before ready,
            // only the cached data, listeners and thumbnail are updated; onReady's delayed load
            // later gives the video to the player, and mChangeQuality survives until that load.
            float seconds = 0f;
            if (mReady) {
                if (mChangeQuality) {
                    seconds = mCurrentMsec / 1000f;
                }
                mChangeQuality = false;
            }
            initDataBeforeLoading();
            if (mReady) {
                mPlayerView.onLoadVideo(mVideoBean.id, seconds);
                showPlayer();
            }
            mNotify.loadThumbnail();
        }
    }

    private void initDataBeforeLoading() {
        // Resetting the duration to 0 turns off auto-next until the player reports the new
        // duration; every listener gets the full state with newVideo true, then LOAD_NEW_VIDEO is
        // posted.
        mCurrentMsec = 0;
        mDuration = 0;
        mVideoTitle = mVideoBean.title;
        mVideoChannelTitle = mVideoBean.channelTitle;
        mVideoId = mVideoBean.id;
        mVideoThumbUrl = mVideoBean.thumbUrl;
        mFavorite = mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, mVideoBean);
        mPlayMode = mIvPlayMode.getCurrentMode();
        mTvTitle.setText(mVideoTitle);
        mBtnFavorite.setChecked(mFavorite);
        mTvDuration.setText(TimeFormat.durationFormat(mDuration));
        mTvCurrent.setText(TimeFormat.durationFormat(mCurrentMsec));
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                onListen(listener, true);
            }
        }
        EventBus.getDefault().post(new MsgBean(Constants.LOAD_NEW_VIDEO, mVideoBean));
    }

    private void showPlayer() {
        // Cover alpha 0 shows the video, and hidePlayer's alpha 1 covers it.
        mCoverView.setAlpha(0);
    }

    private void hidePlayer() {
        mCoverView.setAlpha(1);
    }

    public void addPlayerToQueue() {
        // Resizes to the size of a queue item, while removePlayerFromQueue restores the small
        // player size; neither changes the position.
        mPlayerWinParams.width = (int) getResources().getDimension(R.dimen.youtube_video_item_width);
        mPlayerWinParams.height = (int) getResources().getDimension(R.dimen.youtube_video_item_height);
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
    }

    public void removePlayerFromQueue() {
        mPlayerWinParams.width = (int) getResources().getDimension(R.dimen.youtube_player_width_small);
        mPlayerWinParams.height = (int) getResources().getDimension(R.dimen.youtube_player_height_small);
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
    }

    private void autoMoveToTop() {
        // Uses the shorter screen side, so the size is the same in either orientation. E.g. a side
        // of 1080 gives a width of 360 and a height of 360 times the small-player height/width
        // ratio; the default x is 1080 - 360 - 8dp, the default y 200dp, and a saved position in
        // preferences overrides both.
        int windowSize = Math.min(UIUtils.getWindowSize(this)[0], UIUtils.getWindowSize(this)[1]);
        float heightToWidth = getResources().getDimension(R.dimen.youtube_player_height_small)
                / getResources().getDimension(R.dimen.youtube_player_width_small);

        mPlayerWinParams.width = (int) (windowSize / 3f);
        mPlayerWinParams.height = (int) (mPlayerWinParams.width * heightToWidth);
        int defaultX = windowSize - mPlayerWinParams.width - UIUtils.dp2px(this, 8);
        int defaultY = UIUtils.dp2px(this, 200);
        mPlayerWinParams.x = mPreferences.getInt(Constants.PLAYER_POS_X, defaultX);
        mPlayerWinParams.y = mPreferences.getInt(Constants.PLAYER_POS_Y, defaultY);
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
    }

    private void autoBackToNormal() {
        // Re-applies the current params unchanged, so the window keeps whatever size and position
        // it last had.
        mBackgroundProcess = false;
        mWindowManager.updateViewLayout(mLayoutPlayer, mPlayerWinParams);
    }

    private void autoPlay(int direction, boolean isDelete) {
        // direction is +1 for next and -1 for previous. In list loop, size 4 at position 3 going
        // next wraps to 0, and position 0 going previous wraps to 3.
        if (mVideoList.isEmpty()) {
            return;
        }
        // A deletion always advances as in list-loop mode, whatever mode the user chose.
        int mode = isDelete ? PlayModeImageView.MODE_LIST_LOOP : mIvPlayMode.getCurrentMode();
        switch (mode) {
            case PlayModeImageView.MODE_LIST_LOOP:
                // loop over the whole list
                if (direction > 0) {
                    mVideoPos = (mVideoPos + 1) % mVideoList.size();
                } else if (direction < 0) {
                    mVideoPos--;
                    if (mVideoPos < 0) {
                        mVideoPos = mVideoList.size() - 1;
                    }
                }
                break;
            case PlayModeImageView.MODE_LIST_SEQUENTIAL:
                // play in order and stop at either end
                if (direction > 0) {
                    // Sequential mode at either end returns without loading anything.
                    if (mVideoPos + 1 >= mVideoList.size()) {
                        return;
                    }
                    mVideoPos = mVideoPos + 1;
                } else if (direction < 0) {
                    if (mVideoPos - 1 < 0) {
                        return;
                    }
                    mVideoPos = mVideoPos - 1;
                }
                break;
            case PlayModeImageView.MODE_RANDOM:
                // pick another video at random
                if (mVideoList.size() > 1) {
                    // Draws until it gets an index other than the current one; with a single
                    // video, the position is kept.
                    int index = mVideoPos;
                    while (index == mVideoPos) {
                        index = new Random().nextInt(mVideoList.size());
                    }
                    mVideoPos = index;
                }
                break;
            default:
                // other modes replay the current video
                break;
        }
        // Every case that reaches here reloads, so random mode with one video or the default case
        // restarts the current video.
        mVideoBean = mVideoList.get(mVideoPos);
        loadVideo();
    }

    public void playOrPause(boolean bPlaying) {
        if (bPlaying) {
            mPlayerView.play();
        } else {
            mPlayerView.pause();
        }
    }

    public void playNextVideo(boolean isDelete) {
        autoPlay(1, isDelete);
    }

    public void playPreviousVideo() {
        autoPlay(-1, false);
    }

    public void seekTo(long progress) {
        // Milliseconds to seconds, e.g. 90500 becomes 90.5; the view update is forced only when
        // paused.
        mPlayerView.seekToSeconds(progress / 1000.0);
        onCurrentMills(progress, mState == YoutubePlayerView.STATE.PAUSED);
    }

    public VideoBean getCurrentVideoBean() {
        return mVideoBean;
    }

    public ArrayList<VideoBean> getVideoList() {
        return mVideoList;
    }

    public boolean isFavorite() {
        // Asks the database on every call, unlike the cached mFavorite.
        return mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, mVideoBean);
    }

    public boolean isPlaying() {
        return mState == YoutubePlayerView.STATE.PLAYING;
    }

    public void quit() {
        // With no bound listeners, the service stops and onDestroy cleans up; otherwise it only
        // hides the player and stops the notification, so bound clients keep their service.
        AbsSlidingMusicPanelActivity.sHideSlidingPanel = true;
        if (mListenerList.isEmpty()) {
            stopSelf();
        } else {
            disappearPlayer(true);
        }
    }

    public boolean isBackgroundProcess() {
        return mBackgroundProcess;
    }

    public void togglePlay() {
        // Any state other than PLAYING, including null or buffering, counts as not playing, so a
        // tap then plays.
        playOrPause(!isPlaying());
    }

    /**
     * One shared instance, so removeCallbacks can cancel whatever fade is pending.
     */
    public Runnable mToggleControllerRunnable = new Runnable() {
        @Override
        public void run() {
            toggleController();
        }
    };

    private void toggleController() {
        // Animates to the opposite of the current alpha: 1 goes to 0 and 0 goes to 1, while a
        // mid-fade 0.4 goes to 0.6, which changes no visibility and reschedules another toggle at
        // the end.
        float finalAlpha = 1 - mLayoutController.getAlpha();
        mLayoutController.animate().alpha(finalAlpha).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutController.removeCallbacks(mToggleControllerRunnable);
                // Cover clicks are off while the animation runs, so a tap cannot start an
                // overlapping toggle.
                mCoverView.setOnClickListener(null);
                if (finalAlpha == 1) {
                    mLayoutController.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCoverView.setOnClickListener(YoutubeService.this);
                if (finalAlpha == 0) {
                    mLayoutController.setVisibility(View.INVISIBLE);
                    if (mFullscreenActivity != null) {
                        // When the controller fades out in fullscreen, the activity's bars are
                        // hidden too.
                        UIUtils.hideBar(mFullscreenActivity, true);
                    }
                } else {
                    mLayoutController.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void showSmall() {
        if (mFullscreenActivity != null) {
            // Going back to the small player is handled by the fullscreen activity's back
            // handling.
            mFullscreenActivity.onBackPressed();
        }
    }

    private void removeViewFromManager() {
        if (mWindowManager != null) {
            // Only views that addView attached have a parent; one whose addView failed, e.g.
            // without the overlay permission, is not in the window manager.
            if (mLayoutPlayer.getParent() != null)
                mWindowManager.removeViewImmediate(mLayoutPlayer);
            if (mSavingLayout.getParent() != null)
                mWindowManager.removeViewImmediate(mSavingLayout);
            if (mDeleteLayout.getParent() != null)
                mWindowManager.removeViewImmediate(mDeleteLayout);
            // Cleared so a repeated call does nothing.
            mWindowManager = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape with a fullscreen activity enters fullscreen; every other configuration
        // change, including ones that don't change orientation, exits it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                mFullscreenActivity != null) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the auto-hide countdown if the controller is shown.
        mLayoutController.removeCallbacks(mToggleControllerRunnable);
        if (mLayoutController.getVisibility() == View.VISIBLE) {
            mLayoutController.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
        }
        switch (v.getId()) {
            case R.id.cover_view:
                toggleController();
                break;
            case R.id.iv_show_small:
                showSmall();
                break;
            case R.id.iv_add_to_playlist:
                // Dialogs use mFullscreenActivity as their context.
                CustomDialog.showAddToPlaylistDialog(mFullscreenActivity, mVideoBean);
                break;
            case R.id.iv_share:
                showSmall();
                YoutubeData.shareVideo(this, mVideoBean.id);
                break;
            case R.id.iv_link_to_youtube:
                showSmall();
                YoutubeData.linkToYoutube(this, mVideoBean.id);
                break;
            case R.id.iv_play_mode:
                mIvPlayMode.nextMode();
                // Called after nextMode, so setCurrentMode re-applies the mode the icon already
                // shows while the cache and listeners catch up.
                onChangePlayMode(mIvPlayMode.getCurrentMode());
                break;
            case R.id.iv_previous_video:
                playPreviousVideo();
                break;
            case R.id.iv_next_video:
                playNextVideo(false);
                break;
            case R.id.tv_quality:
                CustomDialog.showChangePlaybackQualityDialog(mFullscreenActivity);
                break;
            case R.id.btn_favorite:
                toggleFavorite(mBtnFavorite.isChecked());
                break;
            case R.id.btn_play:
                togglePlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears listeners and pending fades before the player is destroyed and the windows are
        // removed; EventBus is unregistered last.
        mNotify.stop();
        mListenerList.clear();
        mLayoutController.removeCallbacks(mToggleControllerRunnable);
        mPlayerView.onDestroy();
        removeViewFromManager();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCurrentMills(long millis, boolean updateView) {
        mCurrentMsec = millis;
        // A forced update also ends the drag state, so the bar follows playback again.
        if (!mTouchingSeekBar || updateView) {
            mTouchingSeekBar = false;
            mTvCurrent.setText(TimeFormat.durationFormat(millis));
            mSeekBar.setProgress((int) millis);
        }
        // E.g. duration 200000 and position 199600 is past 199500, so the next video is scheduled
        // 1000 ms later; the flag blocks duplicates until that runnable has run.
        if (mDuration > 0 && mCurrentMsec >= mDuration - 500 && !mIsPreparingToPlayNext) {
            mIsPreparingToPlayNext = true;
            mPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextVideo(false);
                    mIsPreparingToPlayNext = false;
                }
            }, PLAY_NEXT_DELAY);
        }
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onCurrentMills(millis, updateView);
            }
        }
    }

    @Override
    public void onApiChange(String api) {
        mApi = api;
        // Marks the video for counting on its first PLAYING state.
        mIsNewVideo = true;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onApiChange(api);
            }
        }
    }

    @Override
    public void onStateChange(YoutubePlayerView.STATE state) {
        mState = state;
        mNotify.update();
        if (state == YoutubePlayerView.STATE.PLAYING) {
            mTouchingSeekBar = false;
            mBtnPlay.setChecked(true);
            if (mIsNewVideo) {
                mIsNewVideo = false;
                ++App.sPlayVideoCount;
            }
        } else {
            mBtnPlay.setChecked(false);
        }
        // Playback is not allowed while the player is hidden; an UNSTARTED player is told to play.
        if (state == YoutubePlayerView.STATE.PLAYING && !isPlayerAppeared()) {
            playOrPause(false);
        } else if (state == YoutubePlayerView.STATE.UNSTARTED) {
            playOrPause(true);
        }
        // Playback that starts while the keyguard is locked is paused.
        if (state == YoutubePlayerView.STATE.PLAYING) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            boolean keyguard = km.isKeyguardLocked();
            if (keyguard) {
                playOrPause(false);
            }
        }
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onStateChange(state);
            }
        }
    }

    @Override
    public void onPlaybackQualityChange(String quality) {
        mQuality = quality;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onPlaybackQualityChange(quality);
            }
        }
    }

    @Override
    public void onPlaybackRateChange(String rate) {
        mRate = rate;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onPlaybackRateChange(rate);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        mErrCode = errorCode;
        // Any error code other than 5 skips to the next video when the queue has more than one;
        // listeners still receive the code.
        if (errorCode != 5 && mVideoList.size() > 1) {
            playNextVideo(false);
        }
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onError(errorCode);
            }
        }
    }

    @Override
    public void onDuration(long duration) {
        mDuration = duration;
        mNotify.update();
        mTvDuration.setText(TimeFormat.durationFormat(duration));
        // The seek bar range is the duration in milliseconds, cast to int.
        mSeekBar.setMax((int) duration);
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onDuration(duration);
            }
        }
    }

    @Override
    public void onVideoTitle(String title, String channelTitle) {
        mVideoTitle = title;
        mVideoChannelTitle = channelTitle;
        mNotify.update();
        mTvTitle.setText(mVideoTitle);
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onVideoTitle(title, channelTitle);
            }
        }
    }

    @Override
    public void onVideoId(String id) {
        mVideoId = id;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onVideoId(id);
            }
        }
    }

    @Override
    public void onVideoThumbUrl(String thumbUrl) {
        mVideoThumbUrl = thumbUrl;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onVideoThumbUrl(thumbUrl);
            }
        }
    }

    @Override
    public void onFavorite(boolean isFavorite) {
        mFavorite = isFavorite;
        mBtnFavorite.setChecked(isFavorite);
        mNotify.update();
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onFavorite(isFavorite);
            }
        }
    }

    @Override
    public void onReady() {
        mReady = true;
        // mReady is set first so the delayed loadVideo passes its ready check; it loads only if
        // the player is shown 20 ms later. A hidden player is loaded later, when onStartCommand
        // finds it not appeared.
        mPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlayerAppeared()) {
                    loadVideo();
                }
            }
        }, 20);
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener youtubeListener : mListenerList) {
                youtubeListener.onReady();
            }
        }
    }

    @Override
    public void onPrepare(boolean videoExist, boolean ready, boolean newVideo) {
        // Until the player is ready, the title comes from the queued bean; the arguments are
        // passed on unchanged.
        if (!mReady && mVideoBean != null) {
            mTvTitle.setText(mVideoBean.title);
        }
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onPrepare(videoExist, ready, newVideo);
            }
        }
        mNotify.update();
    }

    @Override
    public void onChangePlayMode(int newMode) {
        mPlayMode = newMode;
        mIvPlayMode.setCurrentMode(newMode);
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.onChangePlayMode(newMode);
            }
        }
    }

    @Override
    public void logs(String log) {
        // Cached so onListen can replay it.
        mLog = log;
        synchronized (mListenerList) {
            for (YoutubePlayerView.YouTubeListener listener : mListenerList) {
                listener.logs(log);
            }
        }
    }

    public class YoutubeBinder extends Binder {
        /**
         * Gives a bound client direct access to this running service instance.
         */
        public YoutubeService getService() {
            return YoutubeService.this;
        }
    }
}
