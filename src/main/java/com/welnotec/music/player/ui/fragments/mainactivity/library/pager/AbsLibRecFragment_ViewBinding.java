/*
 * Binds a library page's list and empty view, and the create-playlist button when the layout has
 * one, to AbsLibRecFragment. A click on that button calls the page's initPlayButtonEvent. unbind
 * clears the fields and the button's listener so the views no longer refer to the fragment.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;

/**
 * Binds the list, its empty view and, where the page has one, the page's button. Written by hand
 * in the form of the generated bindings.
 */
public class AbsLibRecFragment_ViewBinding implements Unbinder {
    public AbsLibRecFragment target;

    public View viewPlayButton;

    @UiThread
    public AbsLibRecFragment_ViewBinding(final AbsLibRecFragment target, View source) {
        this.target = target;

        // Both views are required; findRequiredViewAsType throws when either is missing or of
        // another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        // Optional: only layouts containing btn_create_playlist get a click handler.
        viewPlayButton = source.findViewById(R.id.btn_create_playlist);
        if (viewPlayButton != null) {
            // DebouncingOnClickListener drops quick repeat clicks, so one tap runs the event once.
            viewPlayButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.initPlayButtonEvent();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsLibRecFragment target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.empty = null;

        // The listener is removed so the button no longer holds the fragment.
        if (viewPlayButton != null) {
            viewPlayButton.setOnClickListener(null);
            viewPlayButton = null;
        }
    }
}
