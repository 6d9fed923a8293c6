/*
 * Wires four views of a BottomSheetQueue into its fields and later clears them through the
 * Unbinder contract. A constructor looks each view up by id under a root view. By default that
 * root is the decor view of the target's window. unbind resets the fields to null and may run only
 * once per binding.
 */
package com.welnotec.music.player.youtube.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;

public class BottomSheetQueue_ViewBinding implements Unbinder {
  public BottomSheetQueue target;

  @UiThread
  public BottomSheetQueue_ViewBinding(BottomSheetQueue target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomSheetQueue_ViewBinding(BottomSheetQueue target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view has another type; the
    // quoted text names the field in that error.
    target.mIvClearQueue = Utils.findRequiredViewAsType(source, R.id.iv_clear_queue, "field 'mIvClearQueue'", ImageView.class);
    target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BottomSheetQueue target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClearQueue = null;
    target.mIvThumbnail = null;
    target.mTvTitle = null;
    target.mRvQueue = null;
  }
}
