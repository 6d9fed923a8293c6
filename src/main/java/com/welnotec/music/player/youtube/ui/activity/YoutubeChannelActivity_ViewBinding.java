/*
 * Binds the channel screen's views into the activity's fields by resource id and clears them again
 * on unbind. It extends the base binding, which handles the sliding panel's own views. The
 * single-argument constructor searches from the window's decor view.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.welnotec.music.player.youtube.view.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class YoutubeChannelActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  public YoutubeChannelActivity target;

  @UiThread
  public YoutubeChannelActivity_ViewBinding(YoutubeChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeChannelActivity_ViewBinding(YoutubeChannelActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the field name is
    // included in the message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar_layout, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvBack'", ImageView.class);
    target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", ToggleButton.class);
    target.mVpPart = Utils.findRequiredViewAsType(source, R.id.vp_part, "field 'mVpPart'", ViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    YoutubeChannelActivity target = this.target;
    // A second unbind is rejected, because target is cleared before the fields are, so any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are nulled before the base class unbinds its own views.
    target.mAppBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mIvBlur = null;
    target.mIvThumbnail = null;
    target.mTvTitle = null;
    target.mTvLargeTitle = null;
    target.mIvBack = null;
    target.mBtnSubscribe = null;
    target.mVpPart = null;
    target.mSlidingTab = null;

    super.unbind();
  }
}
