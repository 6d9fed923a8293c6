/*
 * Assigns YoutubeFolderActivity's annotated view fields by looking up each id in a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * the root. The base class binding runs before this class assigns its own fields. unbind works
 * once: it clears target first, so a second call throws.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class YoutubeFolderActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    public YoutubeFolderActivity target;

    @UiThread
    public YoutubeFolderActivity_ViewBinding(YoutubeFolderActivity target) {
        // The decor view is the root of the whole window, so every bound id is searched in the
        // activity's full hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YoutubeFolderActivity_ViewBinding(YoutubeFolderActivity target, View source) {
        super(target, source);

        this.target = target;

        // The quoted field name goes into the error raised when a required view is missing or has
        // the wrong type.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar_layout, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
        target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvBack'", ImageView.class);
        target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        YoutubeFolderActivity target = this.target;
        // Guards against a second unbind, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that a repeated call hits the guard above.
        this.target = null;

        target.mAppBarLayout = null;
        target.mCollapsingToolbar = null;
        target.mIvBlur = null;
        target.mIvThumbnail = null;
        target.mTvTitle = null;
        target.mTvLargeTitle = null;
        target.mIvBack = null;
        target.mBtnSubscribe = null;

        // The base class fields are released after this class's own fields.
        super.unbind();
    }
}
