/*
 * Binds and clears the five annotated views of YoutubeShowPlaylistFragment. The constructor looks
 * up each one by id in the given root view and casts it, and findRequiredViewAsType fails if an id
 * is missing or has another type, so it fits only the inflated favourites layout. unbind clears
 * the fields and drops the target. It works only once, because a second call finds the target null
 * and throws IllegalStateException.
 */
package com.welnotec.music.player.youtube.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.view.FixedRecyclerView;

public class YoutubeShowPlaylistFragment_ViewBinding implements Unbinder {
    public YoutubeShowPlaylistFragment target;

    @UiThread
    public YoutubeShowPlaylistFragment_ViewBinding(YoutubeShowPlaylistFragment target, View source) {
        this.target = target;

        target.mTvCreateFolder = Utils.findRequiredViewAsType(source, R.id.tv_create_folder, "field 'mTvCreateFolder'", TextView.class);
        target.mBtnCollapseFolder = Utils.findRequiredViewAsType(source, R.id.btn_collapse_folder, "field 'mBtnCollapseFolder'", ToggleButton.class);
        target.mBtnCollapsePlaylist = Utils.findRequiredViewAsType(source, R.id.btn_collapse_playlist, "field 'mBtnCollapsePlaylist'", ToggleButton.class);
        target.mRvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'mRvFolder'", FixedRecyclerView.class);
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", FixedRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YoutubeShowPlaylistFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.mTvCreateFolder = null;
        target.mBtnCollapseFolder = null;
        target.mBtnCollapsePlaylist = null;
        target.mRvFolder = null;
        target.mRvPlaylist = null;
    }
}
