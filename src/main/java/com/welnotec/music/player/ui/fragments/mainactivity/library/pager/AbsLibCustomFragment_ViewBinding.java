/*
 * Connects the permission views in a library page's layout to its fields and routes taps on the
 * allow button to allowPermission. The constructor looks up the required views and attaches a
 * debouncing click listener. unbind then clears the fields and the listener before calling the
 * parent's unbind.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;

public class AbsLibCustomFragment_ViewBinding extends AbsLibRecFragment_ViewBinding {
    public AbsLibCustomFragment target;

    public View view7f0a0091;

    @UiThread
    public AbsLibCustomFragment_ViewBinding(final AbsLibCustomFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mLayoutLack = Utils.findRequiredView(source, R.id.layout_lack_permission, "field 'mLayoutLack'");
        // The allow button is looked up once and used both for the field and as the click target,
        // so the description names both.
        View allowView = Utils.findRequiredView(source, R.id.btn_allow_permission, "field 'mTvAllow' and method 'allowPermission'");
        target.mTvAllow = Utils.castView(allowView, R.id.btn_allow_permission, "field 'mTvAllow'", TextView.class);

        view7f0a0091 = allowView;
        // The debouncing listener drops quick repeated taps, which keeps allowPermission from
        // running twice from a double tap.
        view7f0a0091.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.allowPermission();
            }
        });
    }

    @Override
    public void unbind() {
        AbsLibCustomFragment target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of clearing
        // the bindings twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mLayoutLack = null;
            target.mTvAllow = null;

            // The listener is removed so the view no longer holds a reference to the fragment
            // after unbinding.
            view7f0a0091.setOnClickListener(null);
            view7f0a0091 = null;

            super.unbind();
        }
    }
}
