/*
 * Binds the sliding panel layout to AbsSlidingMusicPanelActivity and clears it again on unbind.
 */
package com.welnotec.music.player.ui.activities.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Binds the sliding panel layout. Written by hand in the form of the generated bindings, which
 * extend it.
 */
public class AbsSlidingMusicPanelActivity_ViewBinding implements Unbinder {
    public AbsSlidingMusicPanelActivity target;

    @UiThread
    public AbsSlidingMusicPanelActivity_ViewBinding(AbsSlidingMusicPanelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the layout lacks R.id.sliding_layout or it is of
        // another type.
        target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsSlidingMusicPanelActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSlidingUpPanelLayout = null;
    }
}
