// Stand-in for com.kabouzeid.appthemehelper.ThemeStore (app-theme-helper): the app's colours, read
// from the context's theme.
package com.kabouzeid.appthemehelper;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.kabouzeid.appthemehelper.util.ATHUtil;

public final class ThemeStore {
    private ThemeStore() {
    }

    /** The theme's colorAccent (AppCompat's attribute, else the platform's). */
    @ColorInt
    public static int accentColor(Context context) {
        int color = ATHUtil.resolveColor(context, androidx.appcompat.R.attr.colorAccent);
        return color != 0 ? color : ATHUtil.resolveColor(context, android.R.attr.colorAccent);
    }
}
