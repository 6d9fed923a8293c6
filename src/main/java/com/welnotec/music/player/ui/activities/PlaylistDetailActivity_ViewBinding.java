/*
 * Fills three view fields of a PlaylistDetailActivity from a source view after the base binding
 * has bound its own, and clears them again in unbind. Each lookup is required, so a layout that
 * lacks one of the ids fails at binding time instead of leaving a null field.
 */
package com.welnotec.music.player.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.welnotec.music.player.R;

/**
 * Binds the toolbar, the song list and the empty text. The base binding handles the remaining views.
 */
public class PlaylistDetailActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    public PlaylistDetailActivity target;

    @UiThread
    public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The empty text is looked up under the platform id android.R.id.empty, not an app id.
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    }

    @Override
    public void unbind() {
        PlaylistDetailActivity target = this.target;
        // A second unbind throws, because target is set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.empty = null;

        // The base is unbound last, after this class's own fields, the reverse of the
        // constructor's order.
        super.unbind();
    }
}
