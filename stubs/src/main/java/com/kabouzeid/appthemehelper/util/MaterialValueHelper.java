// Stand-in for com.kabouzeid.appthemehelper.util.MaterialValueHelper (app-theme-helper): Material
// text colours for a light or a dark background.
package com.kabouzeid.appthemehelper.util;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public final class MaterialValueHelper {
    private MaterialValueHelper() {
    }

    /** dark: dark text, for a light background; otherwise light text for a dark one. */
    @ColorInt
    public static int getPrimaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark ? androidx.appcompat.R.color.primary_text_default_material_light
                : androidx.appcompat.R.color.primary_text_default_material_dark);
    }

    @ColorInt
    public static int getSecondaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark ? androidx.appcompat.R.color.secondary_text_default_material_light
                : androidx.appcompat.R.color.secondary_text_default_material_dark);
    }
}
