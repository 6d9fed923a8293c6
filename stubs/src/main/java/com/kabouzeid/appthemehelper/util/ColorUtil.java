// Stand-in for com.kabouzeid.appthemehelper.util.ColorUtil (app-theme-helper): colour arithmetic.
package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public final class ColorUtil {
    private ColorUtil() {
    }

    /** True when dark text reads better on the colour: its perceived brightness is above 60%. */
    public static boolean isColorLight(@ColorInt int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness > 0.6;
    }
}
