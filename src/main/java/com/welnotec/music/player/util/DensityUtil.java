/*
 * Converts dp values to pixels by delegating to UIUtils.dp2px.
 */
package com.welnotec.music.player.util;

import android.content.Context;

import com.welnotec.music.player.youtube.util.UIUtils;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return UIUtils.dp2px(context, dp);
    }
}
