/*
 * Keeps a sliding-up panel holding the YouTube player fragment under each subclass screen, and
 * keeps it in step with YoutubeService, whose overlay window draws the video over the panel's
 * player slot. onCreate installs the fragment and binds the service. onServiceConnected hands the
 * service to the fragment, hides the panel when nothing is shown, and places the overlay. The
 * static sStartedCount, shared by all screens, lets the last onStop float or hide the video and
 * the first onStart bring it back. Panel slides and state changes set the overlay's alpha, the
 * fullscreen activity and its position, and EventBus messages carry movability and clear-all
 * signals.
 */
package com.welnotec.music.player.ui.activities.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.ui.fragment.YoutubePlayerFragment;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.welnotec.music.player.youtube.view.BottomSheetQueue;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import ezy.assist.compat.SettingsCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wraps each screen in a sliding panel that hosts the YouTube player (YoutubePlayerFragment). The
 * video itself plays in YoutubeService's overlay window, which this class keeps over the panel's
 * player slot, and moves to a floating spot while the app is in the background.
 */
public abstract class AbsSlidingMusicPanelActivity extends AbsMusicServiceActivity
        implements SlidingUpPanelLayout.PanelSlideListener {
    /** Set by YoutubeService.quit() when the video player is closed. */
    public static boolean sHideSlidingPanel = true;
    /** Sliding screens of this app now started; 0 means the app is in the background. */
    public static int sStartedCount;

    /**
     * Filled by ButterKnife in onCreate, so every subclass content view must contain
     * R.id.sliding_layout.
     */
    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout mSlidingUpPanelLayout;
    /** Collapsing-header screens draw under the status bar, so the panel's card is pushed below it. */
    public boolean mCardHasPaddingTop;
    /**
     * Found or created in onCreate; after recreation the restored instance is reused.
     */
    public YoutubePlayerFragment mYoutubePlayerFragment;
    /**
     * Null until the service connects and again after it disconnects, so callers check it before
     * use.
     */
    public YoutubeService mYoutubeService;
    /**
     * Created on the first showQueue and reused afterwards.
     */
    public BottomSheetQueue mBottomSheetQueue;
    /**
     * Read from the intent and cleared by checkSavingMode once saving mode is entered, which waits
     * for both the service and the fragment's view.
     */
    public boolean mEnterSavingMode;

    public final ServiceConnection mYoutubeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binders of any other type are ignored and the service stays null.
            if (!(service instanceof YoutubeService.YoutubeBinder)) return;
            mYoutubeService = ((YoutubeService.YoutubeBinder) service).getService();
            mYoutubePlayerFragment.bindYoutubeService(mYoutubeService);
            mYoutubeService.registerYoutubeListener(mYoutubePlayerFragment);
            // With no current video, or an overlay that is not shown, the panel has nothing to
            // show.
            if (mYoutubeService.getCurrentVideoBean() == null || !mYoutubeService.isPlayerAppeared()) {
                hidePanel();
            }
            // A screen is already started, so the player is told it is in the foreground and not
            // movable.
            if (sStartedCount > 0) {
                postMovable(false);
            }
            placePlayer();
            // Saving mode requested before the service connected is entered here.
            checkSavingMode();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mYoutubeService = null;
        }
    };

    public abstract View createContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up sliding_layout in
        // it.
        setContentView(createContentView());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Looking the fragment up first keeps a recreated activity from adding a second player
        // fragment.
        mYoutubePlayerFragment = (YoutubePlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        if (mYoutubePlayerFragment == null) {
            mYoutubePlayerFragment = YoutubePlayerFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.player_fragment_container, mYoutubePlayerFragment).commitNow();
        }
        mSlidingUpPanelLayout.addPanelSlideListener(this);
        // The flag is static, so a closed player keeps its panel hidden on screens opened later.
        if (sHideSlidingPanel) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        // Read before binding, so a saving-mode request waits in mEnterSavingMode until the
        // connection arrives.
        readIntent(getIntent());
        bindService(new Intent(this, YoutubeService.class), mYoutubeConnection, Context.BIND_AUTO_CREATE);
    }

    /** Inflates the screen's layout into the content part of the sliding panel layout. */
    public View wrapSlidingMusicPanel(@LayoutRes int resId) {
        View slidingMusicPanelLayout = getLayoutInflater().inflate(R.layout.sliding_music_panel_layout, null);
        ViewGroup contentContainer = slidingMusicPanelLayout.findViewById(R.id.content_container);
        // The screen's own layout goes into content_container, and the whole panel layout is
        // returned to be used as createContentView's result.
        getLayoutInflater().inflate(resId, contentContainer);
        return slidingMusicPanelLayout;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist from onStart on, and subclasses set mCardHasPaddingTop in
        // their onCreate.
        if (mCardHasPaddingTop) {
            View card = findViewById(R.id.sliding_panel);
            card.setPadding(0, UIUtils.getStatusBarHeight(this), 0, 0);
        }
        initPlayerControls();
    }

    private void initPlayerControls() {
        // One listener serves every button and tells them apart by view identity or id.
        final YoutubePlayerFragment f = mYoutubePlayerFragment;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == f.mLayoutMiniPlayer) {
                    mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return;
                }
                if (v.getId() == R.id.iv_queue) {
                    showQueue();
                    return;
                }
                // The remaining actions all act on the service; the mini player and queue are
                // handled above because they do not need it here.
                if (mYoutubeService == null) return;
                if (v == f.mIvMiniPlay || v == f.mBtnLargePlay || v == f.mBtnSaverPlay) {
                    mYoutubeService.togglePlay();
                } else if (v == f.mBtnFavorite) {
                    mYoutubeService.toggleFavorite(f.mBtnFavorite.isChecked());
                } else if (v == f.mIvPlayMode) {
                    // The view advances its mode first, and the service then reads the new mode
                    // from it.
                    f.mIvPlayMode.nextMode();
                    mYoutubeService.onChangePlayMode(f.mIvPlayMode.getCurrentMode());
                } else if (v.getId() == R.id.iv_saver_previous_video) {
                    mYoutubeService.playPreviousVideo();
                } else if (v.getId() == R.id.iv_saver_next_video) {
                    mYoutubeService.playNextVideo(false);
                }
            }
        };
        // Layouts without the saver or queue buttons give null from findViewById, and those are
        // skipped.
        for (View v : new View[]{f.mLayoutMiniPlayer, f.mIvMiniPlay, f.mBtnLargePlay, f.mBtnSaverPlay, f.mBtnFavorite,
                f.mIvPlayMode, f.mRootView.findViewById(R.id.iv_saver_previous_video),
                f.mRootView.findViewById(R.id.iv_saver_next_video), f.mRootView.findViewById(R.id.iv_queue)}) {
            if (v != null) v.setOnClickListener(listener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this intent rather than the first one.
        setIntent(intent);
        readIntent(intent);
        checkSavingMode();
    }

    private void readIntent(Intent intent) {
        mEnterSavingMode = intent.getBooleanExtra(Constants.ENTER_SAVING_MODE, false);
        // Opened from the floating player or the notification: the player returns to the panel.
        if (intent.getBooleanExtra(Constants.ENTER_FROM_SERVICE, false)) {
            sHideSlidingPanel = false;
        }
    }

    private void checkSavingMode() {
        // The flag is cleared before entering, so one request enters saving mode only once.
        if (mEnterSavingMode && mYoutubeService != null && mYoutubePlayerFragment.getView() != null) {
            mEnterSavingMode = false;
            showYoutubePlayer();
            mYoutubePlayerFragment.enterBatterySaverMode();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The old value is compared, so only the change from 0 to 1 counts as coming back from the
        // background.
        if (sStartedCount++ == 0) {
            // Back from the background: a player hidden there shows again.
            if (mYoutubeService != null && !sHideSlidingPanel && mYoutubeService.getCurrentVideoBean() != null
                    && SettingsCompat.canDrawOverlays(this)) {
                mYoutubeService.appearPlayer();
            }
            postMovable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag drives every screen as it resumes, so a player closed on another screen
        // stays hidden here.
        if (sHideSlidingPanel) {
            hidePanel();
        } else if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        placePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted only while the overlay is shown and may be drawn.
        if (canMovePlayer()) {
            EventBus.getDefault().post(new MsgBean(Constants.MIGHT_BE_MOVABLE, null));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Moving between screens, the new screen starts before the old one stops (1 → 2 → 1), so
        // the count reaches 0 only when the app leaves the foreground.
        if (--sStartedCount == 0 && canMovePlayer()) {
            // In the background a playing video floats over other apps; a paused one is hidden.
            if (mYoutubeService.isPlaying()) {
                postMovable(true);
            } else {
                mYoutubeService.disappearPlayer(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mYoutubeService != null) {
            mYoutubeService.unregisterYoutubeListener(mYoutubePlayerFragment);
            // The service's fullscreen activity is cleared only if it is this screen, so another
            // screen's registration survives.
            if (mYoutubeService.mFullscreenActivity == this) {
                mYoutubeService.setFullscreenActivity(null);
            }
        }
        unbindService(mYoutubeConnection);
        if (mBottomSheetQueue != null) {
            // Dismissed so the dialog's window does not outlive the activity.
            mBottomSheetQueue.dismiss();
        }
    }

    /** In the background the player floats at the top of the screen and can be dragged. */
    private void postMovable(boolean appInBackground) {
        if (canMovePlayer()) {
            // Both array entries carry the same appInBackground flag.
            EventBus.getDefault().post(new MsgBean(Constants.CHECK_TO_MOVABLE, new boolean[]{appInBackground, appInBackground}));
        }
    }

    private boolean canMovePlayer() {
        // The overlay can be moved only with a service, the overlay permission and a player
        // already shown.
        return mYoutubeService != null && SettingsCompat.canDrawOverlays(this) && mYoutubeService.isPlayerAppeared();
    }

    /** Puts the overlay player over the panel's player slot once the panel is laid out. */
    private void placePlayer() {
        // Posting waits for the panel's layout pass, so getPlayerPosition reads laid-out
        // coordinates; the conditions are checked again when it runs, and an open queue keeps the
        // player where the queue put it.
        mSlidingUpPanelLayout.post(new Runnable() {
            @Override
            public void run() {
                if (canMovePlayer() && !isFinishing() && mYoutubePlayerFragment.getView() != null
                        && (mBottomSheetQueue == null || !mBottomSheetQueue.isShowing())) {
                    mYoutubeService.setPlayerPosition(mYoutubePlayerFragment.getPlayerPosition());
                }
            }
        });
    }

    private void hidePanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /** The player was closed (the service quits on this message): the showing screen hides its panel too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearAllVideos(MsgBean bean) {
        // Any other message is ignored.
        if (bean.msg.equals(Constants.CLEAR_ALL_VIDEOS)) {
            hidePanel();
        }
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return mSlidingUpPanelLayout;
    }

    /** Called when a video is prepared: shows the panel and the overlay over its player slot. */
    public void showYoutubePlayer() {
        // Clearing the static flag lets other screens show the panel when they resume.
        sHideSlidingPanel = false;
        // An expanded panel stays expanded; only a hidden one is brought back to collapsed.
        if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (mYoutubeService != null && SettingsCompat.canDrawOverlays(this)) {
            mYoutubeService.appearPlayer();
        }
        placePlayer();
    }

    /** Gives the service the size of the panel's player slot, e.g. after leaving fullscreen. */
    public void setPlayerParams() {
        mYoutubePlayerFragment.setPlayerParams();
    }

    public void showQueue() {
        // There is no queue to show without a current video.
        if (mYoutubeService == null || mYoutubeService.getCurrentVideoBean() == null) return;
        if (mBottomSheetQueue == null) {
            mBottomSheetQueue = new BottomSheetQueue(this);
            // When the queue closes, the player leaves it and goes back over the panel's slot.
            mBottomSheetQueue.setOnDismissListener(dialog -> {
                if (mYoutubeService != null) {
                    mYoutubeService.removePlayerFromQueue();
                    placePlayer();
                }
            });
        }
        // The list and current video are reloaded on every show, since they may have changed since
        // the last one.
        mBottomSheetQueue.resetQueue(mYoutubeService.getVideoList(), mYoutubeService.getCurrentVideoBean());
        mBottomSheetQueue.scrollToCurrentVideo();
        mBottomSheetQueue.show();
        mYoutubeService.addPlayerToQueue();
        // Posted so the queue's window is laid out before its player position is read.
        mBottomSheetQueue.getWindow().getDecorView().post(() -> {
            if (mYoutubeService != null) {
                mYoutubeService.setPlayerPosition(mBottomSheetQueue.getPlayerPosition());
            }
        });
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        mYoutubePlayerFragment.onPanelSlide(slideOffset);
        // The overlay cannot follow the slide smoothly, so it is hidden while the panel moves.
        if (mYoutubeService != null) {
            // The overlay is visible only at rest; for example, offset 0.5 gives alpha 0, and 0 or
            // 1 gives alpha 1.
            mYoutubeService.setPlayerAlpha(slideOffset == 0 || slideOffset == 1 ? 1 : 0);
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        mYoutubePlayerFragment.onPanelStateChanged(newState);
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Unlocks rotation, which onBackPressed may have pinned to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Other states such as dragging leave the service's settings as they are.
        if (mYoutubeService != null && (newState == SlidingUpPanelLayout.PanelState.EXPANDED
                || newState == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            // Turning the phone while the large player shows makes the service go fullscreen.
            mYoutubeService.setFullscreenActivity(newState == SlidingUpPanelLayout.PanelState.EXPANDED ? this : null);
            mYoutubeService.setPlayerAlpha(1);
            placePlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The service drops the activity when it leaves fullscreen; it is set again after it did.
        mSlidingUpPanelLayout.post(() -> {
            if (mYoutubeService != null && mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mYoutubeService.setFullscreenActivity(this);
            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch in saving mode restarts the saver view's runnable.
        if (mYoutubePlayerFragment != null && mYoutubePlayerFragment.getView() != null
                && mYoutubePlayerFragment.isBatterySaverMode()) {
            mYoutubePlayerFragment.resendSaverViewRunnable();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves landscape, then saving mode, then collapses an expanded panel, and
        // only then goes back normally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mYoutubePlayerFragment.getView() != null && mYoutubePlayerFragment.isBatterySaverMode()) {
            mYoutubePlayerFragment.exitBatterySaverMode(true);
        } else if (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
