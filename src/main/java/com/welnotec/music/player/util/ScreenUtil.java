/*
 * Small view and system-service helpers: hiding the soft keyboard, finding a Toolbar's title view,
 * and reading the screen orientation and lock state.
 */
package com.welnotec.music.player.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class ScreenUtil {

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs a window token, so with no focused view or no input service
        // nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The TextView the toolbar shows its title in, or null before a title is set.
     */
    @Nullable
    public static TextView getToolbarTitleView(Context context, Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The title view is found by comparing each child's text with the toolbar's title, so
            // the first matching TextView in child order is returned.
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                return (TextView) child;
            }
        }
        return null;
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service is read as unlocked.
        return km != null && km.isKeyguardLocked();
    }
}
