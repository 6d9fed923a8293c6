/*
 * Reads and writes single typed values in one private SharedPreferences file named by
 * PREFERENCE_NAME. Every call reopens that file through the Context, and each setter saves one key
 * at a time.
 */
package studio.zenbeno.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DontUse_PrefHelper {
    public static final String PREFERENCE_NAME = "_sdk_pref";

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes to storage synchronously on the calling thread; its success flag is
        // ignored.
        editor.commit();
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key,boolean defValue){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The contains check returns defValue for absent keys. As with the other typed getters, a
        // key stored under another type makes getBoolean throw ClassCastException.
        return pref.contains(key)?pref.getBoolean(key, defValue):defValue;
    }

    /**
     * The returned editor is uncommitted; changes stay pending until the caller calls commit or
     * apply, which lets several keys be saved together.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.edit();
    }

    public static int getInt(Context context, String key,int defValue){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.contains(key)?pref.getInt(key, defValue):defValue;
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.contains(key)?pref.getLong(key, defValue):defValue;
    }

    public static String getString(Context context, String key,String defValue){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.contains(key)?pref.getString(key, defValue):defValue;
    }
}
