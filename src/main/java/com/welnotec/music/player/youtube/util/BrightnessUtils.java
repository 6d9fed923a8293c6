/*
 * Wraps Settings.System reads and writes of the screen brightness and its automatic mode. Every
 * write goes through putInt, which absorbs the SecurityException raised when the grant is missing.
 */
package com.welnotec.music.player.youtube.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system brightness. Writing needs the WRITE_SETTINGS grant; without it
 * the change is skipped.
 */
public class BrightnessUtils {

    public static int getSystemScreenBrightness(Context context) {
        // Falls back to 255 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static boolean isAutoBrightness(Context context) {
        // A missing mode setting counts as manual, so this returns false.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setSystemScreenBrightness(Context context, int brightness) {
        putInt(context, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static void startAutoBrightness(Context context) {
        putInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Context context) {
        putInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private static void putInt(Context context, String name, int value) {
        try {
            // On failure the stack trace is printed and the method returns normally, so callers
            // get no signal that the value was not stored.
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
