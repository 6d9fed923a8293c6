/*
 * Adds the playlist screen's ten views to what the base sliding-panel binding already binds, and
 * clears them again on unbind. The constructor lets the base bind its views first and then fills
 * this activity's fields; unbind clears this class's fields first and then hands off to the base.
 * Each required lookup throws if its id is missing from the layout or has the wrong type.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity_ViewBinding;
import com.welnotec.music.player.youtube.view.PlaylistItemRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class YoutubePlaylistActivity_ViewBinding extends AbsSlidingMusicPanelActivity_ViewBinding {
    /**
     * Set to null by unbind and used there as the guard against unbinding twice.
     */
    public YoutubePlaylistActivity target;

    @UiThread
    public YoutubePlaylistActivity_ViewBinding(YoutubePlaylistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YoutubePlaylistActivity_ViewBinding(YoutubePlaylistActivity target, View source) {
        // The base binding runs first, so its fields are set before any field of this subclass.
        super(target, source);
        this.target = target;

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar_layout, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
        target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvBack'", ImageView.class);
        target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", ToggleButton.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        // The list is bound as PlaylistItemRecyclerView, so the view in the layout must be that
        // type or the lookup fails.
        target.mRvPlaylistItem = Utils.findRequiredViewAsType(source, R.id.rv_youtube_list, "field 'mRvPlaylistItem'", PlaylistItemRecyclerView.class);
    }

    @Override
    public void unbind() {
        YoutubePlaylistActivity target = this.target;
        // A second unbind throws here, before super.unbind can run twice on the base fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBarLayout = null;
        target.mCollapsingToolbar = null;
        target.mIvBlur = null;
        target.mIvThumbnail = null;
        target.mTvTitle = null;
        target.mTvLargeTitle = null;
        target.mIvBack = null;
        target.mBtnSubscribe = null;
        target.mSwipeRefresh = null;
        target.mRvPlaylistItem = null;

        // The base fields are cleared last, which mirrors the construction order in reverse.
        super.unbind();
    }
}
