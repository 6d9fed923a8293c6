/*
 * Sets SearchActivity's four bound view fields by looking up required views under a root view; the
 * one-argument constructor uses the window's decor view as that root. unbind nulls those fields
 * and may run only once.
 */
package com.welnotec.music.player.ui.activities;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or holds another view type; the string names the
        // field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnSearchOnline = Utils.findRequiredViewAsType(source, R.id.btn_search_online, "field 'btnSearchOnline'", ToggleButton.class);
        target.btnSearchLocal = Utils.findRequiredViewAsType(source, R.id.btn_search_local, "field 'btnSearchLocal'", ToggleButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnSearchOnline = null;
        target.btnSearchLocal = null;
        target.viewPager = null;
    }
}
