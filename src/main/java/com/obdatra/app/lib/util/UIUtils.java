package com.obdatra.app.lib.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class UIUtils {

    /**
     * Size in px of the display area the app can use (x = width, y = height).
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
