/*
 * A WebView whose constructors all pass the context through getFixedContext first.
 */
package com.telrovex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PolicyWView extends WebView {
    public PolicyWView(Context context) {
        super(getFixedContext(context));
    }

    public PolicyWView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public PolicyWView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * Below API 23 this returns a context from createConfigurationContext with an empty
     * Configuration. From API 23 on, the given context is used unchanged.
     */
    public static Context getFixedContext(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration())
                : context;
    }
}
