/*
 * Stores and reads booleans in one private SharedPreferences file shared by the library; writes go
 * through apply, so they reach memory at once and are saved to disk in the background.
 */
package com.obdatra.app.lib.util;

import android.content.Context;

public class PrefHelper {
    private static final String PREFERENCE_NAME = "_lib_pref";

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
