// Stand-in for com.jaedongchicken.ytplayer.YoutubePlayerView, a view that plays the videos of an
// online video service in a web player. This one plays no media and reaches no network: a plain
// black view that reports to its listener what such a player reports while its caller drives it
// (ready, the video loaded, playing, paused, ended, the position and the duration in milliseconds,
// the quality), later on the main thread as a player's answers come. While "playing" a Handler
// moves the position on. The callers hand the player no video length, so every video lasts
// DURATION_MS.
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jaedongchicken.ytplayer.model.YTParams;

public class YoutubePlayerView extends View {

    public static final long DURATION_MS = 180000;
    private static final long TICK_MS = 500;
    // the player's error code for a video id it cannot take
    private static final int ERROR_INVALID_PARAM = 2;

    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED
    }

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String quality);

        void onPlaybackRateChange(String rate);

        void onError(int error);

        void onApiChange(String module);

        void onCurrentMills(long mills, boolean updateView);

        void onDuration(long mills);

        void logs(String log);

        void onPrepare(boolean videoExist, boolean ready, boolean newVideo);

        void onVideoTitle(String title, String channelTitle);

        void onVideoId(String videoId);

        void onVideoThumbUrl(String thumbUrl);

        void onFavorite(boolean favorite);

        void onChangePlayMode(int playMode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private YTParams mParams;
    private YouTubeListener mListener;
    private STATE mState;
    private String mVideoId;
    private long mPosition;
    private long mLastTick;
    private boolean mAutoHeight;
    private boolean mFullscreen;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            advance();
            mListener.onCurrentMills(mPosition, false);
            if (mPosition >= DURATION_MS) {
                mState = STATE.ENDED;
                mListener.onStateChange(STATE.ENDED);
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Loads the player without a video; onReady follows. */
    public void initialize(YTParams params, YouTubeListener listener) {
        initialize(null, params, listener);
    }

    /** Loads the player; onReady follows, then the video is loaded from its start. */
    public void initialize(final String videoId, YTParams params, YouTubeListener listener) {
        mHandler.removeCallbacksAndMessages(null);
        mParams = params;
        mListener = listener;
        mState = null;
        mVideoId = null;
        mHandler.post(() -> {
            mListener.onReady();
            if (videoId != null) {
                onLoadVideo(videoId, 0);
            }
        });
    }

    public YTParams getParams() {
        return mParams;
    }

    public void onLoadVideo(final String videoId, float startSeconds) {
        mHandler.removeCallbacksAndMessages(null);
        mVideoId = videoId;
        if (TextUtils.isEmpty(videoId)) {
            mState = null;
            mHandler.post(() -> mListener.onError(ERROR_INVALID_PARAM));
            return;
        }
        mState = STATE.UNSTARTED;
        mPosition = Math.max(0, Math.min((long) (startSeconds * 1000), DURATION_MS));
        final long position = mPosition;
        mHandler.post(() -> {
            mListener.onApiChange("");
            mListener.onVideoId(videoId);
            mListener.onPlaybackQualityChange(mParams.getPlaybackQuality().name());
            mListener.onDuration(DURATION_MS);
            mListener.onCurrentMills(position, false);
            mListener.onStateChange(STATE.UNSTARTED);
        });
    }

    public void play() {
        if (mVideoId == null || mState == null || mState == STATE.PLAYING) {
            return;
        }
        if (mPosition >= DURATION_MS) {
            mPosition = 0;
        }
        mState = STATE.PLAYING;
        mLastTick = SystemClock.uptimeMillis();
        report(STATE.PLAYING);
        mHandler.postDelayed(mTicker, TICK_MS);
    }

    public void pause() {
        if (mState != STATE.PLAYING) {
            return;
        }
        advance();
        mHandler.removeCallbacks(mTicker);
        mState = STATE.PAUSED;
        report(STATE.PAUSED);
    }

    public void seekToSeconds(double seconds) {
        if (mState == null) {
            return;
        }
        advance();
        mPosition = Math.max(0, Math.min((long) (seconds * 1000), DURATION_MS));
    }

    public boolean isPlaying() {
        return mState == STATE.PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE.PAUSED;
    }

    /** Makes the height follow the width at 16:9 (outside fullscreen). */
    public void setAutoPlayerHeight() {
        mAutoHeight = true;
        requestLayout();
    }

    /** Landscape fills what the parent gives; portrait goes back to 16:9. */
    public void toggleFullscreen(boolean landscape) {
        mFullscreen = landscape;
        requestLayout();
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mState = null;
        mVideoId = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAutoHeight && !mFullscreen) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * 9 / 16);
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (mState == STATE.PLAYING) {
            mPosition = Math.min(mPosition + now - mLastTick, DURATION_MS);
        }
        mLastTick = now;
    }

    private void report(final STATE state) {
        final long position = mPosition;
        mHandler.post(() -> {
            mListener.onStateChange(state);
            mListener.onCurrentMills(position, false);
        });
    }
}
