/*
 * Reads and writes a few UI and playback settings in the app's default SharedPreferences through
 * one lazily built shared instance. Each getter supplies its own default for a key that was never
 * written. Setters use apply(), which updates the in-memory value at once and writes it to disk in
 * the background.
 */
package com.welnotec.music.player.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    private static final String SONG_GRID_SIZE = "song_grid_size";
    private static final String SONG_GRID_SIZE_LAND = "song_grid_size_land";
    private static final String SONG_COLORED_FOOTERS = "song_colored_footers";
    private static final String IGNORE_SONGS_LESS_THAN_20_SEC = "ignore_songs_less_than_20_sec";
    private static final String COLORED_NOTIFICATION = "colored_notification";

    private static PreferenceUtil sInstance;

    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // holds no Activity.
            sInstance = new PreferenceUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public int getSongGridSize(Context context) {
        // A size that was never set reads as 1; the landscape size is a separate key with the same
        // default.
        return mPreferences.getInt(SONG_GRID_SIZE, 1);
    }

    public void setSongGridSize(int gridSize) {
        mPreferences.edit().putInt(SONG_GRID_SIZE, gridSize).apply();
    }

    public int getSongGridSizeLand(Context context) {
        return mPreferences.getInt(SONG_GRID_SIZE_LAND, 1);
    }

    public void setSongGridSizeLand(int gridSize) {
        mPreferences.edit().putInt(SONG_GRID_SIZE_LAND, gridSize).apply();
    }

    public boolean songColoredFooters() {
        // Coloured footers and coloured notifications default to on; the 20-second filter defaults
        // to off.
        return mPreferences.getBoolean(SONG_COLORED_FOOTERS, true);
    }

    public void setSongColoredFooters(boolean value) {
        mPreferences.edit().putBoolean(SONG_COLORED_FOOTERS, value).apply();
    }

    public boolean ignoreSongsLessThan20Sec() {
        return mPreferences.getBoolean(IGNORE_SONGS_LESS_THAN_20_SEC, false);
    }

    public boolean coloredNotification() {
        return mPreferences.getBoolean(COLORED_NOTIFICATION, true);
    }
}
