/*
 * Connects the fourteen view fields of BottomSheetOptions to the views with matching ids under a
 * source view, and clears them again on unbind. ButterKnife.bind(this, mActionView) in
 * BottomSheetOptions reaches the two-argument constructor, so the lookups search the inflated
 * holder of buttons rather than the dialog's visible content.
 */
package com.welnotec.music.player.youtube.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;

public class BottomSheetOptions_ViewBinding implements Unbinder {
	public BottomSheetOptions target;

	/**
	 * Searches the whole dialog window, through its decor view, instead of a given view.
	 */
	@UiThread
	public BottomSheetOptions_ViewBinding(BottomSheetOptions target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BottomSheetOptions_ViewBinding(BottomSheetOptions target, View source) {
		this.target = target;

		// Each lookup throws IllegalStateException naming the field when the id is missing or the
		// view has another type, so the layout must hold all fourteen views with these types.
		target.mLayoutPlayNext = Utils.findRequiredViewAsType(source, R.id.layout_play_next, "field 'mLayoutPlayNext'", LinearLayout.class);
		target.mLayoutToggleFavoriteVideo = Utils.findRequiredViewAsType(source, R.id.layout_toggle_favorite_video, "field 'mLayoutToggleFavoriteVideo'", LinearLayout.class);
		target.mLayoutAddToFolder = Utils.findRequiredViewAsType(source, R.id.layout_add_to_folder, "field 'mLayoutAddToFolder'", LinearLayout.class);
		target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mLayoutShare'", LinearLayout.class);
		target.mLayoutPlayAllInFolder = Utils.findRequiredViewAsType(source, R.id.layout_play_all_in_folder, "field 'mLayoutPlayAllInFolder'", LinearLayout.class);
		target.mLayoutRenameFolder = Utils.findRequiredViewAsType(source, R.id.layout_rename_folder, "field 'mLayoutRenameFolder'", LinearLayout.class);
		target.mLayoutDeleteFolder = Utils.findRequiredViewAsType(source, R.id.layout_delete_folder, "field 'mLayoutDeleteFolder'", LinearLayout.class);
		target.mLayoutRemoveFromFolder = Utils.findRequiredViewAsType(source, R.id.layout_remove_from_folder, "field 'mLayoutRemoveFromFolder'", LinearLayout.class);
		target.mLayoutToggleFavoritePlaylist = Utils.findRequiredViewAsType(source, R.id.layout_toggle_favorite_playlist, "field 'mLayoutToggleFavoritePlaylist'", LinearLayout.class);
		target.mLayoutRemoveFromQueue = Utils.findRequiredViewAsType(source, R.id.layout_remove_from_queue, "field 'mLayoutRemoveFromQueue'", LinearLayout.class);

		target.mTvToggleFavoriteVideo = Utils.findRequiredViewAsType(source, R.id.tv_toggle_favorite_video, "field 'mTvToggleFavoriteVideo'", TextView.class);
		target.mIvToggleFavoriteVideo = Utils.findRequiredViewAsType(source, R.id.iv_toggle_favorite_video, "field 'mIvToggleFavoriteVideo'", ImageView.class);
		target.mTvToggleFavoritePlaylist = Utils.findRequiredViewAsType(source, R.id.tv_toggle_favorite_playlist, "field 'mTvToggleFavoritePlaylist'", TextView.class);
		target.mIvToggleFavoritePlaylist = Utils.findRequiredViewAsType(source, R.id.iv_toggle_favorite_playlist, "field 'mIvToggleFavoritePlaylist'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BottomSheetOptions target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLayoutPlayNext = null;
		target.mLayoutToggleFavoriteVideo = null;
		target.mLayoutAddToFolder = null;
		target.mLayoutShare = null;
		target.mLayoutPlayAllInFolder = null;
		target.mLayoutRenameFolder = null;
		target.mLayoutDeleteFolder = null;
		target.mLayoutRemoveFromFolder = null;
		target.mLayoutToggleFavoritePlaylist = null;
		target.mLayoutRemoveFromQueue = null;

		target.mTvToggleFavoriteVideo = null;
		target.mIvToggleFavoriteVideo = null;
		target.mTvToggleFavoritePlaylist = null;
		target.mIvToggleFavoritePlaylist = null;
	}
}
