/*
 * Binds the detail screen's toolbar TextView on top of the base sliding-panel binding, and clears
 * it on unbind before the base clears its own fields.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;

public class YoutubePlaylistDetailActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    public YoutubePlaylistDetailActivity target;

    @UiThread
    public YoutubePlaylistDetailActivity_ViewBinding(YoutubePlaylistDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YoutubePlaylistDetailActivity_ViewBinding(YoutubePlaylistDetailActivity target, View source) {
        // The base views are bound first, before this class's field.
        super(target, source);
        this.target = target;

        target.mTvToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTvToolbar'", TextView.class);
    }

    @Override
    public void unbind() {
        YoutubePlaylistDetailActivity target = this.target;
        // Unbinding twice throws here, before the base unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvToolbar = null;

        // Called after clearing mTvToolbar, which is the reverse of the binding order.
        super.unbind();
    }
}
