/*
 * Assigns and clears the child-view fields of a NativeAdTemplateView for ButterKnife. The
 * constructor looks up each view by id under a source view and stores it on the target; unbind
 * later nulls those fields and drops the target, and can run only once per binding.
 */
package com.welnotec.music.player.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdTemplateView_ViewBinding implements Unbinder {
  public NativeAdTemplateView target;

  @UiThread
  public NativeAdTemplateView_ViewBinding(NativeAdTemplateView target) {
    // Uses the view itself as the source, since the template is inflated into it.
    this(target, target);
  }

  @UiThread
  public NativeAdTemplateView_ViewBinding(NativeAdTemplateView target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent or the view
    // is of another type; the quoted text only feeds that message.
    target.mNativeAdView = Utils.findRequiredViewAsType(source, R.id.native_ad_view, "field 'mNativeAdView'", UnifiedNativeAdView.class);
    target.mTvPrimary = Utils.findRequiredViewAsType(source, R.id.tv_primary, "field 'mTvPrimary'", TextView.class);
    target.mTvSecondary = Utils.findRequiredViewAsType(source, R.id.tv_secondary, "field 'mTvSecondary'", TextView.class);
    target.mLayoutRating = Utils.findRequiredViewAsType(source, R.id.layout_rating, "field 'mLayoutRating'", ViewGroup.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
    target.mBtnCallToAction = Utils.findRequiredViewAsType(source, R.id.btn_cta, "field 'mBtnCallToAction'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    // Optional lookup: yields null instead of failing when the template has no media_view.
    target.mMediaView = Utils.findOptionalViewAsType(source, R.id.media_view, "field 'mMediaView'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeAdTemplateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind finds null and throws instead of running again.
    this.target = null;

    target.mNativeAdView = null;
    target.mTvPrimary = null;
    target.mTvSecondary = null;
    target.mLayoutRating = null;
    target.mRatingBar = null;
    target.mTvRating = null;
    target.mBtnCallToAction = null;
    target.mIvIcon = null;
    target.mMediaView = null;
  }
}
