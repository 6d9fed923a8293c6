/*
 * Copies the views of the YouTube player screen from a root view into the fields of a
 * YoutubePlayerActivity, and sets those fields back to null on unbind. Each lookup goes through
 * Butter Knife's Utils, which throws at construction if a required id is absent or the view has a
 * different type; the quoted field name only labels that error. The layout has two parallel
 * control sets, portrait and fullscreen, and each is bound into its own fields. The activity may
 * be bound only once per binding object, since a second unbind throws.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.view.PlayModeImageView;
import com.welnotec.music.player.youtube.view.ToggleImageView;
import com.jaedongchicken.ytplayer.YoutubePlayerView;

/**
 * Implements Unbinder directly rather than extending a base binding, so unbind has no parent to
 * call and clears every bound field itself.
 */
public class YoutubePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Points at the bound activity until unbind sets it to null; unbind uses that null as its record
   * that the bindings are already cleared.
   */
  public YoutubePlayerActivity target;

  @UiThread
  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no type check, which is enough for containers
    // that are only shown, hidden or laid out.
    target.mLayoutDetail = Utils.findRequiredView(source, R.id.layout_detail, "field 'mLayoutDetail'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'mTvTitle'", TextView.class);
    target.mTvChannelTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_channel_title, "field 'mTvChannelTitle'", TextView.class);
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.youtubePlayerView, "field 'mPlayerView'", YoutubePlayerView.class);
    target.mCoverView = Utils.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
    target.mLayoutControllerPortrait = Utils.findRequiredView(source, R.id.layout_controller_portrait, "field 'mLayoutControllerPortrait'");
    target.mIvPlayModePortrait = Utils.findRequiredViewAsType(source, R.id.iv_play_mode_portrait, "field 'mIvPlayModePortrait'", PlayModeImageView.class);
    target.mBtnFavoritePortrait = Utils.findRequiredViewAsType(source, R.id.btn_favorite_portrait, "field 'mBtnFavoritePortrait'", ToggleImageView.class);
    target.mBtnPlayPortrait = Utils.findRequiredViewAsType(source, R.id.btn_play_portrait, "field 'mBtnPlayPortrait'", ToggleImageView.class);
    target.mTvCurrentPortrait = Utils.findRequiredViewAsType(source, R.id.tv_current_portrait, "field 'mTvCurrentPortrait'", TextView.class);
    target.mTvDurationPortrait = Utils.findRequiredViewAsType(source, R.id.tv_duration_portrait, "field 'mTvDurationPortrait'", TextView.class);
    target.mSeekBarPortrait = Utils.findRequiredViewAsType(source, R.id.seek_bar_portrait, "field 'mSeekBarPortrait'", SeekBar.class);
    // The fullscreen set uses the ids without the _portrait suffix, for example iv_play_mode
    // against iv_play_mode_portrait, so renaming layout ids must keep the two sets apart.
    target.mLayoutControllerFullscreen = Utils.findRequiredView(source, R.id.layout_controller_fullscreen, "field 'mLayoutControllerFullscreen'");
    target.mIvPlayModeFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_play_mode, "field 'mIvPlayModeFullscreen'", PlayModeImageView.class);
    target.mBtnFavoriteFullscreen = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'mBtnFavoriteFullscreen'", ToggleImageView.class);
    target.mBtnPlayFullscreen = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlayFullscreen'", ToggleImageView.class);
    target.mTvTitleFullscreen = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitleFullscreen'", TextView.class);
    target.mTvQualityFullscreen = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'mTvQualityFullscreen'", TextView.class);
    target.mTvCurrentFullscreen = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrentFullscreen'", TextView.class);
    target.mTvDurationFullscreen = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDurationFullscreen'", TextView.class);
    target.mSeekBarFullscreen = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBarFullscreen'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubePlayerActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard holds even if clearing a field were
    // to fail part-way.
    this.target = null;

    target.mLayoutDetail = null;
    target.mTvTitle = null;
    target.mTvChannelTitle = null;
    target.mRvQueue = null;
    target.mPlayerView = null;
    target.mCoverView = null;
    target.mLayoutControllerPortrait = null;
    target.mIvPlayModePortrait = null;
    target.mBtnFavoritePortrait = null;
    target.mBtnPlayPortrait = null;
    target.mTvCurrentPortrait = null;
    target.mTvDurationPortrait = null;
    target.mSeekBarPortrait = null;
    target.mLayoutControllerFullscreen = null;
    target.mIvPlayModeFullscreen = null;
    target.mBtnFavoriteFullscreen = null;
    target.mBtnPlayFullscreen = null;
    target.mTvTitleFullscreen = null;
    target.mTvQualityFullscreen = null;
    target.mTvCurrentFullscreen = null;
    target.mTvDurationFullscreen = null;
    target.mSeekBarFullscreen = null;
  }
}
