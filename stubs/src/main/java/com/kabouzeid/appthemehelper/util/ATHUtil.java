// Stand-in for com.kabouzeid.appthemehelper.util.ATHUtil (app-theme-helper): theme attribute
// lookups.
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

public final class ATHUtil {
    private ATHUtil() {
    }

    /** The colour the context's theme gives the attribute, or 0 when the theme does not set it. */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
