/*
 * Image view that tints its drawable with the color the current theme gives for the iconColor
 * attribute, applied in each constructor after the superclass is set up.
 */
package com.welnotec.music.player.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welnotec.music.player.R;
import com.kabouzeid.appthemehelper.util.ATHUtil;

public class IconImageView extends AppCompatImageView {

    public IconImageView(Context context) {
        super(context, null, 0);
        init(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        // SRC_IN keeps the drawable's alpha shape and replaces its color, so any icon shown here
        // takes the theme color until another color filter is set.
        setColorFilter(ATHUtil.resolveColor(context, R.attr.iconColor), PorterDuff.Mode.SRC_IN);
    }
}
