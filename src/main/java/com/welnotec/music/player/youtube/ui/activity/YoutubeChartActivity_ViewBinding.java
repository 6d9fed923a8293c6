/*
 * Binds the chart list view and routes clicks on the toolbar back icon to the activity's finish,
 * then undoes both on unbind.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;

public class YoutubeChartActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
  public YoutubeChartActivity target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  public View view7f0a0161;

  @UiThread
  public YoutubeChartActivity_ViewBinding(YoutubeChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeChartActivity_ViewBinding(YoutubeChartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRvChart = Utils.findRequiredViewAsType(source, R.id.rv_chart, "field 'mRvChart'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'finish'");
    view7f0a0161 = view;
    // The debouncing listener ignores clicks that follow one still being handled, so a quick
    // double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    YoutubeChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChart = null;

    // The listener is removed so the view no longer calls into the released target.
    view7f0a0161.setOnClickListener(null);
    view7f0a0161 = null;

    super.unbind();
  }
}
