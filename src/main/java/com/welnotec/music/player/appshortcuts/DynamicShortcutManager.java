/*
 * Publishes the launcher's dynamic shortcut set, using the context passed in at construction.
 * Callers must run on API 25 or later, where the shortcut service exists. Each call to
 * initDynamicShortcuts replaces the whole set, so calling it again is harmless.
 */
package com.welnotec.music.player.appshortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.MainActivity;

import java.util.Collections;

/**
 * Sets the launcher's long-press shortcut list: one shortcut that opens the main screen.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
public class DynamicShortcutManager {
    public Context mContext;

    public DynamicShortcutManager(Context context) {
        mContext = context;
    }

    public void initDynamicShortcuts() {
        Intent intent = new Intent(mContext, MainActivity.class).setAction(Intent.ACTION_MAIN);
        // The id "main" stays fixed, so a later call updates this same shortcut instead of adding
        // a second one.
        ShortcutInfo info = new ShortcutInfo.Builder(mContext, "main")
                .setShortLabel(mContext.getString(R.string.app_name))
                .setIcon(Icon.createWithResource(mContext, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        mContext.getSystemService(ShortcutManager.class).setDynamicShortcuts(Collections.singletonList(info));
    }
}
