/*
 * Binds views from the YouTube new-release screen's layout into fields of the activity, wires a
 * back control that closes it, and releases those references on unbind. The one-argument
 * constructor uses the window's decor view as the search root and delegates to the two-argument
 * one, which lets the base binding run first and then looks up each required view by id. Each
 * lookup throws if the view is missing or has the wrong type. unbind clears this class's fields
 * before handing off to the base unbind, and a second call throws.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.welnotec.music.player.youtube.view.MySwipeRefreshLayout;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class YoutubeNewReleaseActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  public YoutubeNewReleaseActivity target;

  /**
   * Holds the back view so unbind can detach its click listener.
   */
  public View view7f0a0161;

  @UiThread
  public YoutubeNewReleaseActivity_ViewBinding(YoutubeNewReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeNewReleaseActivity_ViewBinding(final YoutubeNewReleaseActivity target,
      View source) {
    // The base binding fills the inherited panel views from the same source before these lookups
    // run.
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);
    target.mRvNewRelease = Utils.findRequiredViewAsType(source, R.id.rv_youtube_list, "field 'mRvNewRelease'", PlaylistItemRecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar_layout, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
    target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'finish'");
    view7f0a0161 = view;
    // The debouncing listener ignores a rapid second tap, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    YoutubeNewReleaseActivity target = this.target;
    // Because target is nulled right after this check, a repeated unbind fails here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRvNewRelease = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mIvBlur = null;
    target.mIvThumbnail = null;
    target.mTvTitle = null;
    target.mTvLargeTitle = null;
    target.mBtnSubscribe = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0a0161.setOnClickListener(null);
    view7f0a0161 = null;

    // Inherited bindings are cleared last, after this subclass's own fields.
    super.unbind();
  }
}
