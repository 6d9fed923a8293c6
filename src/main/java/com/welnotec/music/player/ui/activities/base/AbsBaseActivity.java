package com.welnotec.music.player.ui.activities.base;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.global.Constants;

/**
 * Base of every screen: paints the chosen theme background on the view each screen names, and
 * lets a screen draw under a transparent status bar.
 * It never registers with EventBus itself, because YoutubePlayerActivity registers on its own.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {
    /** Theme backgrounds; the "themeSerial" preference is an index into it. */
    public static final int[] THEME_RESOURCE = {
            R.drawable.bg_theme_0, R.drawable.bg_theme_1, R.drawable.bg_theme_2, R.drawable.bg_theme_3};
    /** Small previews for the theme chooser, in the same order. */
    public static final int[] PREVIEW_SMALL_RESOURCE = THEME_RESOURCE;

    public boolean mDrawUnderStatusbar;

    public static int getThemeBackgroundResource(Context context) {
        int serial = PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.THEME_SERIAL, 0);
        return THEME_RESOURCE[serial];
    }

    public abstract View getViewToChangeTheme();

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a theme chosen on another screen shows on return.
        View view = getViewToChangeTheme();
        if (view != null) {
            view.setBackgroundResource(getThemeBackgroundResource(this));
        }
    }

    public void setDrawUnderStatusbar(boolean drawUnderStatusbar) {
        mDrawUnderStatusbar = drawUnderStatusbar;
        if (drawUnderStatusbar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        resetSystemUiOption();
    }

    /** Restores the system bars, e.g. after saver mode hid them. */
    public void resetSystemUiOption() {
        getWindow().getDecorView().setSystemUiVisibility(mDrawUnderStatusbar
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0);
    }
}
