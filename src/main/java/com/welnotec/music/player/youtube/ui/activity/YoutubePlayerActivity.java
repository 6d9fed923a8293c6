/*
 * Plays a queue of YouTube videos in an embedded player view, with a portrait layout showing
 * details and the queue list, and a landscape fullscreen layout with its own controls. On creation
 * it pauses local music, takes or restores the queue and position, initializes the player and both
 * control sets, and then reacts to player callbacks for ready, state, time, duration and error by
 * updating seek bars, time labels and play buttons. The fields mVideoList, mVideoPos and
 * mVideoBean are the shared playback state: autoPlay picks a new position by play mode, and
 * loadVideo loads that video. Controllers fade out after a delay through one runnable that click
 * and seek handlers cancel and reschedule. EventBus messages can reorder or shrink the queue and
 * refresh the favorite state.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.ui.activities.base.AbsBaseActivity;
import com.welnotec.music.player.views.FixLinearLayoutManager;
import com.welnotec.music.player.youtube.adapter.RecyclerWatchlistItemAdapter;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.listener.OnRecyclerItemClickListener;
import com.welnotec.music.player.youtube.util.TimeFormat;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.CustomDialog;
import com.welnotec.music.player.youtube.view.PlayModeImageView;
import com.welnotec.music.player.youtube.view.ToggleImageView;
import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.jaedongchicken.ytplayer.YoutubePlayerView.STATE;
import com.jaedongchicken.ytplayer.model.PlaybackQuality;
import com.jaedongchicken.ytplayer.model.YTParams;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoutubePlayerActivity extends AbsBaseActivity implements YoutubePlayerView.YouTubeListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds a visible controller stays up before mToggleControllerRunnable fades it out;
     * also used after rotation and after seeking.
     */
    public static final int TOGGLE_CONTROLLER_DELAY = 3000;
    /**
     * Milliseconds waited, once the position nears the end, before advancing to the next video.
     */
    public static final int PLAY_NEXT_DELAY = 1000;
    /**
     * Playback queue; after queue edits it is replaced by the adapter's list so both refer to the
     * same data.
     */
    public ArrayList<VideoBean> mVideoList = new ArrayList<>();
    public VideoBean mVideoBean;
    /**
     * Index of mVideoBean in mVideoList; it must be in range whenever autoPlay or loadVideo reads
     * the list.
     */
    public int mVideoPos;
    public FavoriteDBHelper mDBHelper;
    public RecyclerWatchlistItemAdapter mQueueAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * Set in onReady and cleared when loadVideo reinitializes the player.
     */
    public boolean mReady;
    /**
     * True until the player first reports UNSTARTED or PLAYING; while true, controllers stay
     * hidden and loadVideo reinitializes the player instead of loading into it.
     */
    public boolean mFirstPlay = true;
    /**
     * Guards onCurrentMills so only one delayed advance is scheduled while the position sits near
     * the end.
     */
    public boolean mIsPreparingToPlayNext;
    /**
     * True between onPause and onResume, so a PLAYING state reported in the background is paused
     * again in onStateChange.
     */
    public boolean mOnPaused;
    /**
     * True while the user drags a seek bar, so player time updates don't overwrite the dragged
     * position; cleared on PLAYING or a forced update.
     */
    public boolean mTouchingSeekBar;
    @BindView(R.id.iv_play_mode_portrait)
    public PlayModeImageView mIvPlayModePortrait;
    @BindView(R.id.iv_play_mode)
    public PlayModeImageView mIvPlayModeFullscreen;
    @BindView(R.id.rv_queue)
    public RecyclerView mRvQueue;
    @BindView(R.id.layout_detail)
    public View mLayoutDetail;
    @BindView(R.id.tv_detail_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_detail_channel_title)
    public TextView mTvChannelTitle;
    @BindView(R.id.btn_play)
    public ToggleImageView mBtnPlayFullscreen;
    @BindView(R.id.btn_favorite)
    public ToggleImageView mBtnFavoriteFullscreen;
    @BindView(R.id.seek_bar_portrait)
    public SeekBar mSeekBarPortrait;
    @BindView(R.id.seek_bar)
    public SeekBar mSeekBarFullscreen;
    @BindView(R.id.btn_favorite_portrait)
    public ToggleImageView mBtnFavoritePortrait;
    @BindView(R.id.btn_play_portrait)
    public ToggleImageView mBtnPlayPortrait;
    @BindView(R.id.tv_quality)
    public TextView mTvQualityFullscreen;
    @BindView(R.id.tv_title)
    public TextView mTvTitleFullscreen;
    @BindView(R.id.tv_current_portrait)
    public TextView mTvCurrentPortrait;
    @BindView(R.id.tv_current)
    public TextView mTvCurrentFullscreen;
    @BindView(R.id.tv_duration_portrait)
    public TextView mTvDurationPortrait;
    @BindView(R.id.tv_duration)
    public TextView mTvDurationFullscreen;
    @BindView(R.id.youtubePlayerView)
    public YoutubePlayerView mPlayerView;
    @BindView(R.id.layout_controller_portrait)
    public View mLayoutControllerPortrait;
    @BindView(R.id.layout_controller_fullscreen)
    public View mLayoutControllerFullscreen;
    /**
     * Overlay on the player: at alpha 1 it hides the player until ready, and once playback has
     * started its click toggles the controllers.
     */
    @BindView(R.id.cover_view)
    public View mCoverView;

    /**
     * On recreation it reads back what onSaveInstanceState wrote. On a fresh start it copies the
     * list handed over through VideoDataHolder, clears the holder, and takes the start index from
     * the intent (default 0). The fresh path needs a non-empty list and an in-range index, or get
     * throws.
     */
    private void getData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mVideoList = savedInstanceState.getParcelableArrayList(Constants.VIDEO_LIST);
            mVideoPos = savedInstanceState.getInt(Constants.VIDEO_POS, 0);
            mVideoBean = savedInstanceState.getParcelable(Constants.VIDEO_BEAN);
        } else {
            mVideoList.addAll(VideoDataHolder.getVideoList());
            VideoDataHolder.clear();
            mVideoPos = getIntent().getIntExtra(Constants.VIDEO_POS, 0);
            mVideoBean = mVideoList.get(mVideoPos);
        }
    }

    /**
     * Resets time, shows title and channel, reads the favorite state from the default folder and
     * highlights the queue row before the new video reports its own values. It uses mQueueAdapter
     * and mDBHelper, so in onCreate it runs after initRecyclerView.
     */
    private void initDataBeforeLoading() {
        if (mVideoBean != null) {
            // Zeroing the duration first sets the seek bar max to 0, so the near-end check in
            // onCurrentMills, which needs max > 0, cannot fire for the zeroed position.
            onDuration(0);
            onCurrentMills(0, false);
            onVideoTitle(mVideoBean.title, mVideoBean.channelTitle);
            onVideoId(mVideoBean.id);
            onFavorite(mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, mVideoBean));
            mQueueAdapter.setCurrentVideoPos(mVideoPos);
        }
    }

    private void initPlayerLayout() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Quality is stored as an enum ordinal with auto as the default; the ordinal indexes
        // PlaybackQuality.values() directly.
        int qualityOrdinal = sp.getInt(Constants.PLAYBACK_QUALITY, PlaybackQuality.auto.ordinal());
        YTParams params = new YTParams();
        params.setPlaybackQuality(PlaybackQuality.values()[qualityOrdinal]);
        mPlayerView.setAutoPlayerHeight();
        // The activity is the player's listener, so the callbacks below are delivered here.
        mPlayerView.initialize(mVideoBean.id, params, this);
    }

    private void initRecyclerView() {
        mLayoutManager = new FixLinearLayoutManager(this);
        mRvQueue.setLayoutManager(mLayoutManager);
        mQueueAdapter = new RecyclerWatchlistItemAdapter(this, mVideoList, mVideoPos);
        // A tapped queue row is loaded directly, whatever the play mode.
        mQueueAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mVideoPos = position;
                mVideoBean = mVideoList.get(mVideoPos);
                loadVideo();
            }
        });
        mRvQueue.setAdapter(mQueueAdapter);
        // Reads the adapter's current position, so it must follow adapter creation.
        scrollToCurrentVideo();
    }

    private void initPortraitControlLayout() {
        mIvPlayModePortrait.initMode(PlayModeImageView.ICON_PORTRAIT);
        mIvPlayModePortrait.setOnClickListener(this);
        mBtnFavoritePortrait.setOnClickListener(this);
        mBtnPlayPortrait.setOnClickListener(this);
        mSeekBarPortrait.setOnSeekBarChangeListener(this);
    }

    /**
     * Clicks go to onClick and seek changes to the SeekBar callbacks; the quality label stays
     * hidden.
     */
    private void initFullscreenControlLayout() {
        mTvTitleFullscreen.setText(mVideoBean.title);
        //init play mode
        mIvPlayModeFullscreen.initMode(PlayModeImageView.ICON_LARGE);
        mIvPlayModeFullscreen.setOnClickListener(this);
        //init favorite
        mBtnFavoriteFullscreen.setOnClickListener(this);
        //init play/pause
        mBtnPlayFullscreen.setOnClickListener(this);
        //init quality
        mTvQualityFullscreen.setVisibility(View.GONE);
        //init seek bar
        mSeekBarFullscreen.setOnSeekBarChangeListener(this);
    }

    /**
     * Moves mVideoPos by direction (positive next, negative previous) and loads the result. Manual
     * requests always behave as list loop; automatic ones follow the portrait mode icon. Example
     * with 5 videos at index 4: list loop forward gives (4+1)%5 = 0, while sequential forward
     * returns without loading anything.
     */
    private void autoPlay(int direction, boolean isManual) {
        int mode = isManual ? PlayModeImageView.MODE_LIST_LOOP : mIvPlayModePortrait.getCurrentMode();
        switch (mode) {
            case PlayModeImageView.MODE_LIST_LOOP: // wrap around the queue
                if (direction > 0) {
                    // Example: at index 2 of 3, the increment gives 3 and 3 % 3 wraps to 0.
                    mVideoPos = (++mVideoPos) % mVideoList.size();
                } else if (direction < 0) {
                    if (--mVideoPos < 0) {
                        mVideoPos = mVideoList.size() - 1;
                    }
                }
                break;
            case PlayModeImageView.MODE_LIST_SEQUENTIAL: // stop at the ends of the queue
                if (direction > 0) {
                    if (mVideoPos + 1 >= mVideoList.size()) {
                        return;
                    } else {
                        ++mVideoPos;
                    }
                } else if (direction < 0) {
                    if (mVideoPos - 1 < 0) {
                        return;
                    } else {
                        --mVideoPos;
                    }
                }
                break;
            // Draws a random index other than the current one.
            case PlayModeImageView.MODE_RANDOM: // random video other than the current one
                int randomPos = mVideoPos;
                // Keeps drawing until the index differs; with a single video the loop is skipped
                // and that video replays.
                while (randomPos == mVideoPos && mVideoList.size() > 1) {
                    randomPos = new Random().nextInt(mVideoList.size());
                }
                mVideoPos = randomPos;
                break;
            // Position is unchanged, so the same video is reloaded from the start.
            case PlayModeImageView.MODE_SINGLE_LOOP: // repeat the current video
                break;
        }
        // Reached by every case except the sequential end-of-queue returns.
        mVideoBean = mVideoList.get(mVideoPos);
        loadVideo();
    }

    /**
     * Before the first playback state the player is re-initialized with its existing params and
     * covered until onReady; afterwards the video is loaded into the running player at 0 seconds.
     */
    private void loadVideo() {
        if (mVideoBean != null) {
            initDataBeforeLoading();
            if (mFirstPlay) {
                mReady = false;
                hidePlayer();
                mPlayerView.initialize(mVideoBean.id, mPlayerView.getParams(), this);
            } else {
                mPlayerView.onLoadVideo(mVideoBean.id, 0);
            }
        }
    }

    private void playOrPause(boolean play) {
        if (play) {
            mPlayerView.play();
        } else {
            mPlayerView.pause();
        }
    }

    /**
     * Asks the player whether it is playing and requests the opposite.
     */
    private void togglePlay() {
        playOrPause(!mPlayerView.isPlaying());
    }

    /**
     * Writes or removes the current video in the default favorite folder, updates both buttons,
     * then posts events; this activity also receives TOGGLE_FAVORITE_VIDEO in toggleFavoriteVideo
     * and re-reads the database.
     */
    private void toggleFavorite(boolean favorite) {
        if (favorite) {
            mDBHelper.insertVideo(FolderBean.DEFAULT_NAME, mVideoBean);
        } else {
            mDBHelper.deleteVideo(FolderBean.DEFAULT_NAME, mVideoBean);
        }
        onFavorite(favorite);
        //update other UI immediately
        EventBus.getDefault().post(new MsgBean(Constants.TOGGLE_FAVORITE_VIDEO, mVideoBean));
        //update playlist count
        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
    }

    /**
     * The buttons pass true, so they wrap; the end-of-video path passes false and follows the play
     * mode.
     */
    private void playNextVideo(boolean isManual) {
        autoPlay(1, isManual);
    }

    /**
     * Always manual, so from the first video it wraps to the last.
     */
    private void playPreviousVideo() {
        autoPlay(-1, true);
    }

    /**
     * The player seeks in seconds, e.g. 90500 ms becomes 90.5 s. The player's paused state is
     * passed as the manual flag: when paused the labels and bars are forced to the new position;
     * while playing they wait for PLAYING to clear the drag flag.
     */
    private void seekTo(long mills) {
        mPlayerView.seekToSeconds(mills / 1000d);
        onCurrentMills(mills, mPlayerView.isPaused());
    }

    /**
     * Places the current row about two rows below the top, clamped at 0; e.g. current 7 puts row 5
     * at the top, current 1 puts row 0.
     */
    private void scrollToCurrentVideo() {
        int pos = Math.max(mQueueAdapter.getCurrentVideoPos() - 2, 0);
        mLayoutManager.scrollToPositionWithOffset(pos, 0);
    }

    /**
     * Fullscreen is judged from the requested orientation, not the current configuration.
     */
    private View getCurrentController() {
        return isFullscreen() ? mLayoutControllerFullscreen : mLayoutControllerPortrait;
    }

    /**
     * Fades the active controller over 300 ms to 1 minus its alpha, so a visible one fades out and
     * a hidden one fades in. During the animation the pending auto-hide is cancelled and cover
     * taps are ignored, so a tap can't start a second animation. A faded-out controller becomes
     * INVISIBLE and system bars are hidden; a faded-in one schedules a new auto-hide.
     */
    private void toggleController() {
        View controller = getCurrentController();
        float alpha = controller.getAlpha();
        final float finalAlpha = 1 - alpha;
        controller.animate()
                .alpha(finalAlpha)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        controller.removeCallbacks(mToggleControllerRunnable);
                        mCoverView.setOnClickListener(null);
                        if (finalAlpha == 1) {
                            controller.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCoverView.setOnClickListener(YoutubePlayerActivity.this);
                        if (finalAlpha == 0) {
                            controller.setVisibility(View.INVISIBLE);
                            UIUtils.hideBar(YoutubePlayerActivity.this, false);
                        } else {
                            controller.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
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

    /**
     * One instance is used for every schedule and cancel, so removeCallbacks with it can find the
     * pending auto-hide.
     */
    public Runnable mToggleControllerRunnable = new Runnable() {
        @Override
        public void run() {
            toggleController();
        }
    };

    private boolean isFullscreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * The cover at alpha 1 hides the loading player; showPlayer sets alpha 0 to reveal it.
     */
    private void hidePlayer() {
        mCoverView.setAlpha(1);
    }

    private void showPlayer() {
        mCoverView.setAlpha(0);
    }

    /**
     * Saves queue, index and current video so getData can restore them after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(Constants.VIDEO_LIST, mVideoList);
        outState.putInt(Constants.VIDEO_POS, mVideoPos);
        outState.putParcelable(Constants.VIDEO_BEAN, mVideoBean);
    }

    /**
     * In fullscreen, back switches to portrait instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Code 5 is treated as a network error and only shows a toast. Any other code advances
     * automatically when the queue has more than one entry, so it follows the play mode; in single
     * loop it reloads the same video.
     */
    @Override
    public void onError(int reason) {
        if (reason != 5) {// 5 is network error, don't change video
            //otherwise try the next video
            if (mVideoList.size() > 1) {
                autoPlay(1, false);
            }
        }
        if (reason == 5) {
            Toast.makeText(this, R.string.player_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void logs(String logs) {

    }

    @Override
    public void onApiChange(String api) {
    }

    /**
     * Keeps both mode icons showing the same mode.
     */
    @Override
    public void onChangePlayMode(int playMode) {
        mIvPlayModePortrait.setCurrentMode(playMode);
        mIvPlayModeFullscreen.setCurrentMode(playMode);
    }

    /**
     * Landscape hides system bars, details and queue and puts the player in fullscreen. Once
     * playback has started, only the matching controller is shown at full alpha and its auto-hide
     * is scheduled; before that, controllers are left hidden under the cover.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        UIUtils.hideBar(this, landscape);
        mPlayerView.toggleFullscreen(landscape);
        mLayoutDetail.setVisibility(landscape ? View.GONE : View.VISIBLE);
        mRvQueue.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (!mFirstPlay) {
            mLayoutControllerPortrait.setVisibility(landscape ? View.INVISIBLE : View.VISIBLE);
            mLayoutControllerFullscreen.setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
            mLayoutControllerPortrait.setAlpha(landscape ? 0 : 1);
            mLayoutControllerFullscreen.setAlpha(landscape ? 1 : 0);
            getCurrentController().postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
        }
    }

    /**
     * Every click first cancels the pending auto-hide and, if the current controller is visible,
     * restarts the timer so interaction keeps it on screen.
     */
    @Override
    public void onClick(View v) {
        View controller = getCurrentController();
        controller.removeCallbacks(mToggleControllerRunnable);
        if (controller.getVisibility() == View.VISIBLE) {
            controller.postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
        }
        switch (v.getId()) {
            case R.id.cover_view:
                toggleController();
                break;
            case R.id.iv_fullscreen_portrait:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_back_portrait:
            case R.id.iv_show_small:
                onBackPressed();
                break;
            case R.id.iv_add_to_playlist_portrait:
            case R.id.iv_add_to_playlist:
                //add to playlist
                CustomDialog.showAddToPlaylistDialog(this, mVideoBean);
                break;
            case R.id.btn_play:
            case R.id.btn_play_portrait:
                togglePlay();
                break;
            case R.id.btn_favorite:
            case R.id.btn_favorite_portrait:
                // The button's checked state is passed as the new favorite value.
                toggleFavorite(((ToggleImageView) v).isChecked());
                break;
            case R.id.iv_previous_video_portrait:
            case R.id.iv_previous_video:
                playPreviousVideo();
                break;
            case R.id.iv_next_video_portrait:
            case R.id.iv_next_video:
                playNextVideo(true);
                break;
            case R.id.iv_play_mode_portrait:
            case R.id.iv_play_mode:
                // Both icons advance together; onChangePlayMode then sets both to the portrait
                // icon's mode.
                mIvPlayModePortrait.nextMode();
                mIvPlayModeFullscreen.nextMode();
                onChangePlayMode(mIvPlayModePortrait.getCurrentMode());
                break;
            case R.id.iv_link_to_youtube:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// leave fullscreen, then fall through
            case R.id.iv_link_to_youtube_portrait:
                YoutubeData.linkToYoutube(this, mVideoBean.id);
                break;
            case R.id.iv_share:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// leave fullscreen, then fall through
            case R.id.iv_share_portrait:
                YoutubeData.shareVideo(this, mVideoBean.id);
                break;

        }
    }

    @Override
    public void onReady() {
        mReady = true;
        showPlayer();
    }

    /**
     * The first UNSTARTED or PLAYING state marks playback as started: it shows the portrait
     * controller, enables cover taps and schedules auto-hide. After that the play buttons mirror
     * PLAYING, a PLAYING reported while the activity is paused is paused again, and UNSTARTED
     * triggers play so each loaded video starts by itself.
     */
    @Override
    public void onStateChange(STATE state) {
        if (mFirstPlay) {
            if (state == STATE.UNSTARTED || state == STATE.PLAYING) {
                mFirstPlay = false;
                mLayoutControllerPortrait.setVisibility(View.VISIBLE);
                mCoverView.setOnClickListener(this);
                getCurrentController().postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
            }
        }
        boolean isPlaying = state == STATE.PLAYING;
        if (isPlaying) {
            // PLAYING releases the drag lock set in onStartTrackingTouch so time updates reach the
            // bars again.
            mTouchingSeekBar = false;
        }
        mBtnPlayPortrait.setChecked(isPlaying);
        mBtnPlayFullscreen.setChecked(isPlaying);
        if (state == STATE.PLAYING && mOnPaused) {
            mPlayerView.pause();
        } else if (state == STATE.UNSTARTED) {
            mPlayerView.play();
        }
    }

    @Override
    public void onPlaybackQualityChange(String quality) {

    }

    @Override
    public void onPlaybackRateChange(String rate) {

    }

    @Override
    public void onPrepare(boolean videoExist, boolean ready, boolean newVideo) {

    }

    @Override
    public void onVideoId(String videoId) {

    }

    @Override
    public void onVideoThumbUrl(String thumbUrl) {

    }

    @Override
    public void onVideoTitle(String title, String channelTitle) {
        mTvTitleFullscreen.setText(title);
        mTvTitle.setText(title);
        mTvChannelTitle.setText(channelTitle);
    }

    @Override
    public void onCurrentMills(long currentMills, boolean manual) {
        if (!mTouchingSeekBar || manual) {
            mTouchingSeekBar = false;
            mTvCurrentPortrait.setText(TimeFormat.durationFormat(currentMills));
            mTvCurrentFullscreen.setText(TimeFormat.durationFormat(currentMills));
            mSeekBarPortrait.setProgress((int) currentMills);
            mSeekBarFullscreen.setProgress((int) currentMills);
        }
        int max = mSeekBarPortrait.getMax();
        if (max > 0 && currentMills >= max - 500 && !mIsPreparingToPlayNext) {
            mIsPreparingToPlayNext = true;
            mPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlay(1, false);
                    mIsPreparingToPlayNext = false;
                }
            }, PLAY_NEXT_DELAY);
        }
    }

    @Override
    public void onDuration(long duration) {
        mTvDurationPortrait.setText(TimeFormat.durationFormat(duration));
        mTvDurationFullscreen.setText(TimeFormat.durationFormat(duration));
        mSeekBarPortrait.setMax((int) duration);
        mSeekBarFullscreen.setMax((int) duration);
    }

    @Override
    public void onFavorite(boolean favorite) {
        mBtnFavoritePortrait.setChecked(favorite);
        mBtnFavoriteFullscreen.setChecked(favorite);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_play_video);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        // Local music is paused, and other subscribers get QUIT_MUSIC, before video playback
        // starts.
        MusicPlayerRemote.pauseSong();
        EventBus.getDefault().post(new MsgBean(Constants.QUIT_MUSIC, null));

        mDBHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
        getData(savedInstanceState);
        initPlayerLayout();
        initPortraitControlLayout();
        initFullscreenControlLayout();
        initRecyclerView();
        initDataBeforeLoading();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPaused = true;
        mPlayerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnPaused = false;
        UIUtils.hideBar(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayerView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress());
        getCurrentController().postDelayed(mToggleControllerRunnable, TOGGLE_CONTROLLER_DELAY);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            getCurrentController().removeCallbacks(mToggleControllerRunnable);
            mTvCurrentPortrait.setText(TimeFormat.durationFormat(progress));
            mTvCurrentFullscreen.setText(TimeFormat.durationFormat(progress));
            mSeekBarPortrait.setProgress(progress);
            mSeekBarFullscreen.setProgress(progress);
        }
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleFavoriteVideo(MsgBean message) {
        if (message.msg.equals(Constants.TOGGLE_FAVORITE_VIDEO)) {
            VideoBean video = (VideoBean) message.obj;
            onFavorite(mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, video));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNext(MsgBean event) {
        if (event.msg.equals(Constants.PLAY_NEXT)) {
            VideoBean video = (VideoBean) event.obj;
            int pos = mVideoList.indexOf(video);
            if (pos == -1) {//not in queue
                mQueueAdapter.addData(mVideoPos + 1, video);
            } else {
                if (pos != mVideoPos) {
                    mQueueAdapter.moveData(pos, mVideoPos + 1);
                    if (pos < mVideoPos) {// -1 since the video pos is changed
                        --mVideoPos;
                    }
                }
            }
            // Takes the adapter's list so the queue and adapter agree.
            mVideoList = mQueueAdapter.getVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFromQueue(MsgBean event) {
        if (event.msg.equals(Constants.REMOVE_FROM_QUEUE)) {
            VideoBean video = (VideoBean) event.obj;
            int pos = mVideoList.indexOf(video);
            if (pos == mVideoPos) {// need play next video
                if (mVideoList.size() > 1) {
                    autoPlay(1, true);
                } else {
                    finish();
                }
            }
            if (pos <= mVideoPos) {// -1 since the video pos is changed
                --mVideoPos;
            }
            mQueueAdapter.removeData(video);
            mVideoList = mQueueAdapter.getVideoList();
        }
    }
}
