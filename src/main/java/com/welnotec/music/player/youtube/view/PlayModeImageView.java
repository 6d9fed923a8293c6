/*
 * Image button that shows and cycles the player's play mode, stored under the "play_mode" setting
 * as an index from 0 to 3 into whichever icon set initMode received. initMode must run before
 * setCurrentMode or nextMode, since every icon lookup goes through mModeIcons. nextMode advances
 * the index, pushes the matching repeat and shuffle modes to the running service, saves the index
 * and posts an update event. While attached, the view also reloads the saved mode when a separate
 * update event arrives.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.service.MusicService;
import com.welnotec.music.player.util.SettingManagerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayModeImageView extends AppCompatImageView {

	/**
	 * Mode values double as indexes into the three icon arrays, whose entries follow this same
	 * order.
	 */
	public static final int MODE_LIST_LOOP = 0;
	public static final int MODE_SINGLE_LOOP = 1;
	public static final int MODE_LIST_SEQUENTIAL = 2;//该模式下需要关闭随机播放的选项
	public static final int MODE_RANDOM = 3;
	public int mCurrentMode;

	public static final int[] ICON_LARGE = {
			R.drawable.ic_fullscreen_play_mode_list_loop,
			R.drawable.ic_fullscreen_play_mode_single_loop,
			R.drawable.ic_fullscreen_play_mode_list_sequential,
			R.drawable.ic_fullscreen_play_mode_random
	};
	public static final int[] ICON_SMALL = {
			R.drawable.ic_card_play_mode_repeat_all,
			R.drawable.ic_card_play_mode_repeat_this,
			R.drawable.ic_card_play_mode_repeat_no,
			R.drawable.ic_card_play_mode_shuffle
	};
	public static final int[] ICON_PORTRAIT = {
			R.drawable.ic_portrait_play_mode_list_loop,
			R.drawable.ic_portrait_play_mode_single_loop,
			R.drawable.ic_portrait_play_mode_list_sequential,
			R.drawable.ic_portrait_play_mode_random
	};
	public SharedPreferences mPreferences;
	/**
	 * Icon set chosen by initMode; its length also sets how many modes nextMode cycles through.
	 */
	public int[] mModeIcons;

	public PlayModeImageView(Context context) {
		super(context, null, 0);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public PlayModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public PlayModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Falls back to list loop when no mode has been saved yet.
	 */
	private int getModePreference() {
		return SettingManagerUtil.getSetting(getContext(), "play_mode", MODE_LIST_LOOP);
	}
	
	private void saveModePreference() {
		// Without a bound service the repeat and shuffle steps are skipped, but the mode is still
		// saved and the event still posted.
		MusicService musicService = MusicPlayerRemote.musicService;
		if (musicService != null){
			switch (mCurrentMode) {
				case MODE_LIST_LOOP:
					musicService.setRepeatMode(MusicService.REPEAT_MODE_ALL);
					MusicPlayerRemote.setShuffleMode(0);
					break;
				case MODE_SINGLE_LOOP:
					musicService.setRepeatMode(MusicService.REPEAT_MODE_THIS);
					MusicPlayerRemote.setShuffleMode(0);
					break;
				case MODE_LIST_SEQUENTIAL:
					musicService.setRepeatMode(0);
					MusicPlayerRemote.setShuffleMode(0);
					break;
				// Random keeps repeat-all and only adds shuffle, so it differs from list loop by
				// the shuffle flag alone.
				case MODE_RANDOM:
					musicService.setRepeatMode(MusicService.REPEAT_MODE_ALL);
					MusicPlayerRemote.setShuffleMode(MusicService.SHUFFLE_MODE_SHUFFLE);
					break;
			}
		}
		SettingManagerUtil.saveSetting(getContext(), "play_mode", mCurrentMode);
		// The event posted here differs from the one updatePlayModeIcon listens for, so this view
		// does not reload itself from its own post.
		EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_MUSIC_PLAY_MODE);
	}
	
	public int getCurrentMode() {
		return mCurrentMode;
	}

	public void initMode(int[] modeIcons) {
		mModeIcons = modeIcons;
		// The saved value is used directly as an index, so it must lie within the icon array's
		// bounds.
		mCurrentMode = getModePreference();
		setImageResource(mModeIcons[mCurrentMode]);
	}
	
	public void nextMode() {
		// Wraps around the icon count: from random (3) with four icons, (3 + 1) % 4 = 0 gives list
		// loop.
		mCurrentMode = (++mCurrentMode) % mModeIcons.length;
		setImageResource(mModeIcons[mCurrentMode]);
		saveModePreference();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration lasts only while attached, so events posted while the view is detached
		// never reach it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Changes only the field and the shown icon; unlike nextMode it neither saves the setting nor
	 * touches the service.
	 */
	public void setCurrentMode(int mCurrentMode) {
		this.mCurrentMode = mCurrentMode;
		setImageResource(mModeIcons[this.mCurrentMode]);
	}

	@Subscribe
	public void updatePlayModeIcon(BaseEvent.CommonEvent commonEvent) {
		// The null check skips events that arrive before initMode has chosen an icon set.
		if (commonEvent.equals(BaseEvent.CommonEvent.UPDATE_YOUTUBE_PLAY_MODE)
				&& mModeIcons != null) {
			initMode(mModeIcons);
		}
	}

}
