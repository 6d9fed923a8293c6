/*
 * Runs a Toolbar as a contextual action bar. The setters record the menu, close icon and colour.
 * start() attaches the Toolbar on first use, rebuilds its menu and shows it, and finish() hides it
 * and notifies the callback. The Toolbar stays attached after finish, so the same instance can be
 * started again without re-attaching.
 */
package com.welnotec.music.player.views;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A contextual action bar: a Toolbar with a close button and a menu, put in place of the
 * attacher view (a ViewStub, or a container it is added to) and shown while active.
 */
public class MaterialCab {

    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity mActivity;
    private final int mAttacherId;
    private int mMenuRes;
    private int mCloseDrawableRes;
    private int mBackgroundColor;
    private Toolbar mToolbar;
    private Callback mCallback;
    private boolean mActive;

    public MaterialCab(AppCompatActivity activity, @IdRes int attacherId) {
        mActivity = activity;
        mAttacherId = attacherId;
    }

    /**
     * Setters only store values, and the values take effect at the next start(), so changing them
     * while the bar is shown has no effect on screen.
     */
    public MaterialCab setMenu(@MenuRes int menuRes) {
        mMenuRes = menuRes;
        return this;
    }

    public MaterialCab setCloseDrawableRes(@DrawableRes int closeDrawableRes) {
        mCloseDrawableRes = closeDrawableRes;
        return this;
    }

    public MaterialCab setBackgroundColor(@ColorInt int color) {
        mBackgroundColor = color;
        return this;
    }

    public MaterialCab start(Callback callback) {
        mCallback = callback;
        if (mToolbar == null) {
            attachToolbar();
        }
        // Clearing first keeps a second start() from stacking another copy of the menu items on
        // the reused Toolbar.
        mToolbar.getMenu().clear();
        if (mMenuRes != 0) {
            mToolbar.inflateMenu(mMenuRes);
        }
        if (mCloseDrawableRes != 0) {
            mToolbar.setNavigationIcon(mCloseDrawableRes);
        }
        // The close button ends the bar through finish(), so onCabFinished also runs for it.
        mToolbar.setNavigationOnClickListener(v -> finish());
        // The callback is read at click time, and with no callback the click is reported as
        // unhandled.
        mToolbar.setOnMenuItemClickListener(item -> mCallback != null && mCallback.onCabItemClicked(item));
        mToolbar.setBackgroundColor(mBackgroundColor);
        mToolbar.setVisibility(View.VISIBLE);
        mActive = true;
        if (mCallback != null) {
            mCallback.onCabCreated(this, mToolbar.getMenu());
        }
        return this;
    }

    private void attachToolbar() {
        // The attacher id must resolve in the activity's layout to a Toolbar, a ViewStub or
        // another ViewGroup; a null or plain view fails at the cast or addView below.
        View attacher = mActivity.findViewById(mAttacherId);
        if (attacher instanceof Toolbar) {
            // put there by an earlier bar on this screen
            mToolbar = (Toolbar) attacher;
            return;
        }
        mToolbar = new Toolbar(mActivity);
        if (attacher instanceof ViewStub) {
            // The Toolbar takes the stub's index, layout params and id, so a later bar that looks
            // up the same id finds this Toolbar.
            ViewGroup parent = (ViewGroup) attacher.getParent();
            int index = parent.indexOfChild(attacher);
            ViewGroup.LayoutParams params = attacher.getLayoutParams();
            parent.removeViewAt(index);
            mToolbar.setId(mAttacherId);
            parent.addView(mToolbar, index, params);
        } else {
            ((ViewGroup) attacher).addView(mToolbar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isActive() {
        return mActive;
    }

    public void finish() {
        if (!mActive) {
            return;
        }
        // The flag is cleared before the callback runs, so if the callback calls finish() again it
        // returns at once.
        mActive = false;
        mToolbar.setVisibility(View.GONE);
        if (mCallback != null) {
            mCallback.onCabFinished(this);
        }
    }
}
