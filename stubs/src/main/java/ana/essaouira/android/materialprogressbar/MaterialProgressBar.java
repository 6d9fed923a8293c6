// Stand-in for ana.essaouira.android.materialprogressbar.MaterialProgressBar, a progress bar
// library under this package name: it hands all the work on to the served
// me.zhanghai.android.materialprogressbar.MaterialProgressBar.
package ana.essaouira.android.materialprogressbar;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialProgressBar extends me.zhanghai.android.materialprogressbar.MaterialProgressBar {

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
