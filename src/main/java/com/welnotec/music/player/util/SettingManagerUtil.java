/*
 * Static int and boolean accessors on the default SharedPreferences. PreferenceUtil uses the same
 * store, so a key written here is visible there and the other way round.
 */
package com.welnotec.music.player.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences.
 */
public class SettingManagerUtil {

    public static int getSetting(Context context, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def);
    }

    public static void saveSetting(Context context, String key, int value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveSetting(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
