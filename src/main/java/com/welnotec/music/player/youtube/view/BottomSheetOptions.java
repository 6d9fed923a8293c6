/*
 * Presents a bottom sheet of action buttons for a video, a local folder or an online playlist, and
 * carries out the tapped action. The constructor inflates every button into a holder view and
 * binds the fields there, but shows an empty line-wrapping layout; showViews then moves only the
 * requested buttons into that layout. Callers set the video, folder name or playlist, pick buttons
 * with showViews, then call show, which labels the favorite toggles from the database. Each button
 * writes through FavoriteDBHelper, opens a dialog, starts playback or posts a MsgBean on the
 * default EventBus, then dismisses the sheet; while attached, the sheet also closes itself on a
 * DISMISS_OPTIONS message.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.VideoDataHolder;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.listener.OnTouchScaleListener;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.UIUtils;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomSheetOptions extends AlertBottomSheet {
	
	/**
	 * The order must match the order of the children in the bottom_sheet_options layout, because
	 * showViews uses each constant's ordinal as a child index into mActionView: PLAY_NEXT picks
	 * child 0 and REMOVE_FROM_QUEUE picks child 9.
	 */
	public enum ViewType {
		PLAY_NEXT,
		TOGGLE_FAVORITE_VIDEO,
		ADD_TO_FOLDER,
		SHARE,
		PLAY_ALL_IN_FOLDER,
		RENAME_FOLDER,
		DELETE_FOLDER,
		REMOVE_FROM_FOLDER,
		TOGGLE_FAVORITE_PLAYLIST,
		REMOVE_FROM_QUEUE
	}
	
	/**
	 * Number of buttons per row in showViews, so each button gets at least a quarter of the window
	 * width.
	 */
	public final int MAX_COUNT_PER_LINE = 4;
	/**
	 * Holder inflated from bottom_sheet_options; it is never set as the content view and serves
	 * only as the source of the buttons and the root for view binding.
	 */
	public ViewGroup mActionView;
	public AutoLineFeedLayout mRootView;
	/**
	 * Targets of the actions, set through the setters below; each button reads only the target its
	 * action needs, such as mFolderName for the folder actions.
	 */
	public VideoBean mVideoBean;
	public String mFolderName;
	public FavoriteDBHelper mDBHelper;
	public PlaylistBean mPlaylistBean;
	
	
	@BindView(R.id.layout_play_next)
    public LinearLayout mLayoutPlayNext;
	@BindView(R.id.layout_toggle_favorite_video)
    public LinearLayout mLayoutToggleFavoriteVideo;
	@BindView(R.id.layout_add_to_folder)
    public LinearLayout mLayoutAddToFolder;
	@BindView(R.id.layout_share)
    public LinearLayout mLayoutShare;
	@BindView(R.id.layout_play_all_in_folder)
    public LinearLayout mLayoutPlayAllInFolder;
	@BindView(R.id.layout_rename_folder)
    public LinearLayout mLayoutRenameFolder;
	@BindView(R.id.layout_delete_folder)
    public LinearLayout mLayoutDeleteFolder;
	@BindView(R.id.layout_remove_from_folder)
    public LinearLayout mLayoutRemoveFromFolder;
	@BindView(R.id.layout_toggle_favorite_playlist)
    public LinearLayout mLayoutToggleFavoritePlaylist;
	@BindView(R.id.layout_remove_from_queue)
    public LinearLayout mLayoutRemoveFromQueue;
	
	@BindView(R.id.tv_toggle_favorite_video)
	public TextView mTvToggleFavoriteVideo;
	@BindView(R.id.iv_toggle_favorite_video)
	public ImageView mIvToggleFavoriteVideo;
	@BindView(R.id.tv_toggle_favorite_playlist)
	public TextView mTvToggleFavoritePlaylist;
	@BindView(R.id.iv_toggle_favorite_playlist)
	public ImageView mIvToggleFavoritePlaylist;
	
	public BottomSheetOptions(@NonNull Context context) {
		super(context);
		// Opens the favorites database that the actions and show read and write.
		mDBHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);
		mActionView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_options, null);
		
		mRootView = new AutoLineFeedLayout(getContext());
		setContentView(mRootView);
		// Binds to the holder rather than the content view, since the buttons live in the holder
		// until showViews moves them.
		ButterKnife.bind(this, mActionView);
        setAlertWindowType();
        initViews();
	}
	
	private void initViews() {
		mLayoutPlayNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), R.string.add_to_queue_successfully, Toast.LENGTH_SHORT).show();
				// The queue sheet reacts to this message by inserting the video after the current
				// one, or moving it there.
				MsgBean msgBean = new MsgBean(Constants.PLAY_NEXT, mVideoBean);
				EventBus.getDefault().post(msgBean);
				dismiss();
			}
		});
		
		mLayoutToggleFavoriteVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles membership in the default folder and keeps its stored item count in
				// step, -1 on removal and +1 on insertion.
				if(mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, mVideoBean)) {
					mDBHelper.deleteVideo(FolderBean.DEFAULT_NAME, mVideoBean);
					mDBHelper.updateFolderItemCount(FolderBean.DEFAULT_NAME, -1L);
					Toast.makeText(getContext(), R.string.remove_from_favorite, Toast.LENGTH_SHORT).show();
				}else {
					mDBHelper.insertVideo(FolderBean.DEFAULT_NAME, mVideoBean);
					mDBHelper.updateFolderItemCount(FolderBean.DEFAULT_NAME, 1L);
					Toast.makeText(getContext(), R.string.add_to_favorite, Toast.LENGTH_SHORT).show();
				}
				EventBus.getDefault().post(new MsgBean(Constants.TOGGLE_FAVORITE_VIDEO, mVideoBean));
				EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FAVORITE_VIDEO, mVideoBean));
				EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
				dismiss();
			}
		});
		
		mLayoutAddToFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.showAddToPlaylistDialog(getContext(), mVideoBean);
				dismiss();
			}
		});
		
		mLayoutShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YoutubeData.shareVideo(getContext(), mVideoBean.id);
				dismiss();
			}
		});
		
		mLayoutPlayAllInFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the overlay permission, a dialog requests it instead of starting
				// playback.
				if(SettingsCompat.canDrawOverlays(getContext())) {
					App.showCPIfNecessary();
					Intent service = new Intent(getContext(), YoutubeService.class);
					// The folder's videos are stored in VideoDataHolder before the service starts,
					// and VIDEO_POS 0 names the first of them.
					VideoDataHolder.setVideoList(mDBHelper.queryVideos(mFolderName));
					service.putExtra(Constants.VIDEO_POS, 0);
					getContext().startService(service);
				}else {
					CustomDialog.showRequestAlertPermissionDialog(getContext());
				}
				dismiss();
			}
		});
		
		mLayoutRenameFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.showRenamePlaylistDialog(getContext(), mFolderName);
				dismiss();
			}
		});
		
		mLayoutDeleteFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.showDeletePlaylistDialog(getContext(), mFolderName);
				dismiss(); 
			}
		});
		
		mLayoutRemoveFromFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the video from the current folder and decrements that folder's count,
				// then posts UPDATE_FOLDER with no payload and REMOVE_FROM_FOLDER with the video.
				mDBHelper.deleteVideo(mFolderName, mVideoBean);
				mDBHelper.updateFolderItemCount(mFolderName, -1L);
				EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FOLDER, null));
				MsgBean msgBean = new MsgBean(Constants.REMOVE_FROM_FOLDER, mVideoBean);
				EventBus.getDefault().post(msgBean);
				dismiss();
			}
		});
		
		mLayoutToggleFavoritePlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDBHelper.containsPlaylist(mPlaylistBean)) {
					mDBHelper.deletePlaylist(mPlaylistBean);
					Toast.makeText(getContext(), R.string.remove_from_favorite, Toast.LENGTH_SHORT).show();
				}else {
					mDBHelper.insertPlaylist(mPlaylistBean);
					Toast.makeText(getContext(), R.string.add_to_favorite_online_playlists, Toast.LENGTH_SHORT).show();
				}
				EventBus.getDefault().post(new MsgBean(Constants.UPDATE_PLAYLIST, null));
				EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
				dismiss();
			}
		});
		
		mLayoutRemoveFromQueue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgBean msgBean = new MsgBean(Constants.REMOVE_FROM_QUEUE, mVideoBean);
				EventBus.getDefault().post(msgBean);
				dismiss();
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dismissOptions(MsgBean msgBean) {
		if(msgBean.msg.equals(Constants.DISMISS_OPTIONS)) {
			dismiss();
		}
		
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window, so the sheet receives events only while displayed and
		// is released from the bus on detach.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	public void setFolderName(String folderName) {
		mFolderName = folderName;
	}
	
	public void setPlaylistBean(PlaylistBean playlistBean) {
		mPlaylistBean = playlistBean;
	}
	
	public void setVideoBean(VideoBean videoBean) {
		mVideoBean = videoBean;
	}
	
	@Override
	public void show() {
		super.show();
		if(mVideoBean != null) {
			boolean isFavoriteVideo = mDBHelper.containsVideo(FolderBean.DEFAULT_NAME, mVideoBean);
			int videoTextId = isFavoriteVideo ? R.string.action_unfavorite
					: R.string.action_favorite;
			mTvToggleFavoriteVideo.setText(videoTextId);
			mIvToggleFavoriteVideo.setImageResource(isFavoriteVideo ? R.drawable.ic_miniplayer_favorite
					: R.drawable.ic_miniplayer_unfavorite);

		}
		
		if(mPlaylistBean != null) {
			boolean isFavoritePlaylist = mDBHelper.containsPlaylist(mPlaylistBean);
			int playlistTextId = isFavoritePlaylist ?
					R.string.action_unfavorite : R.string.action_favorite;
			mTvToggleFavoritePlaylist.setText(playlistTextId);
			mIvToggleFavoritePlaylist.setImageResource(isFavoritePlaylist ? R.drawable.ic_miniplayer_favorite
					: R.drawable.ic_miniplayer_unfavorite);
		}
	}
	
	/**
	 * Call before show with the buttons to display; the order of the arguments sets their order on
	 * screen, so showViews(SHARE, PLAY_NEXT) takes child 3 and then child 0 and places Share
	 * first. Because it empties mActionView, only the first call has an effect; later calls find
	 * no children and return.
	 */
	public void showViews(ViewType... viewTypes) {
		if(mActionView.getChildCount() > 0) {
			List<View> views = new ArrayList<>();
			// All chosen views are collected before removeAllViews, since removing children would
			// shift the indices that the ordinals point to.
			for(int i = 0, length = viewTypes.length; i < length; i++) {
				views.add(mActionView.getChildAt(viewTypes[i].ordinal()));
			}
			mActionView.removeAllViews();
			// Rounds down to the pixel so that four items fit per line: 1080 / 4 = 270, and
			// 1082 / 4 = 270.5 becomes 270.
			int minWidth = (int) (UIUtils.getWindowSize(getContext())[0]/1.0f/MAX_COUNT_PER_LINE);
			for(View view : views) {
				view.setOnTouchListener(new OnTouchScaleListener());
				view.setMinimumWidth(minWidth);
				mRootView.addView(view);
			}
			mRootView.setBackgroundResource(R.color.bottom_sheet_queue_color);
		}
	}
	
}
