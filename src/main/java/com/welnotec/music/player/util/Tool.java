/*
 * Keeps app settings in one private SharedPreferences file named by PREFERENCE_NAME through typed
 * setters and getters, and also looks up resource IDs by name, reports network state, opens Play
 * Store pages and runs a one-time rating prompt. The rating flow is tied together by the
 * DONT_SHOW_RATE key. showRateDialogIfNecessaryNoExit asks isRated, which reads that key through
 * getBoolean, and it checks isNetworkConnected. Either dialog button then stores the key as true,
 * and the positive button also calls startRate to open the store page. app_launched fills the
 * static APP_TITLE and APP_PNAME fields, and sendUmengEvent tags analytics events with the version
 * name.
 */
package com.welnotec.music.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class Tool {

    public static final String TAG = "com.welnotec.music.player.util.Tool";

    /**
     * Alert对话框
     */
    public static AlertDialog mDialog;

    /**
     * 共享参数名
     */
    public static final String PREFERENCE_NAME = "_preference_";

    /**
     * 广告配置参数
     */
    public static final String AD_CONFIG = "ad_config_params";
    /**
     * Preference key for the rating prompt: once it is stored as true, isRated returns true and
     * the dialog is no longer offered. It is set by both dialog buttons and by startRate.
     */
    public static final String DONT_SHOW_RATE = "donotshowrate";

    /**
     * 网络类型 2-无网络 3-WIFI 4-流量
     */
    public static final int NETWORK_NONE = 2;
    public static final int NETWORK_WIFI = 3;
    public static final int NETWORK_MOBILE = 4;

    /**
     * These keep the literal strings below until app_launched overwrites them with the app_name
     * string and the package name.
     */
    public static String APP_PNAME = "app-packagename";
    public static String APP_TITLE = "app-title";
    public static String APPS = "apps";

    /**
     * 删除配置项
     *
     * @param context
     * @param key
     */
    public static void delete(Context context, String key) {
        // commit() writes synchronously on the calling thread, so the removal is on disk when this
        // method returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key).commit();
    }

    /**
     * 保存布尔值
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setBoolean(Context context, String key, boolean value) {
        // Each setter writes to the same PREFERENCE_NAME file the getters read from. Storing a
        // different type under an existing key replaces the old value, and reading it later with
        // the old type's getter throws ClassCastException.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).commit();
    }

    /**
     * 保存整数
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value).commit();
    }

    /**
     * 保存长整数
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value).commit();
    }

    /**
     * 保存字符串
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value).commit();
    }

    //**********************************************************

    /**
     * 记录应用标题和包名
     */
    public static void app_launched(Context mContext) {

        // getResStringID returns 0 when no string named "app_name" exists, and getString(0) then
        // throws Resources.NotFoundException, so that resource must be present.
        APP_TITLE = mContext.getResources().getString(getResStringID(mContext, "app_name"));
        APP_PNAME = mContext.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        // Starts empty so the catch branch also returns "". A null versionName is turned into ""
        // by the isEmpty check, so callers never receive null.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            return versionName;
        }
        return versionName;
    }

    /**
     * 获取布尔值
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key gives defaultValue. A key stored with another type makes getBoolean throw
        // ClassCastException instead of falling back.
        if (preference.contains(key)) {
            return preference.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取配置编辑器
     *
     * @param context
     * @return
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        // Returns a fresh editor each call, and nothing is saved until the caller runs commit() or
        // apply() on it.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * 获取整数
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Same lookup as getBoolean: a missing key gives defaultValue, and a non-int value throws
        // ClassCastException.
        if (preference.contains(key)) {
            return preference.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取长整数
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Same pattern, except that an int stored under the key is not widened and throws
        // ClassCastException here.
        if (preference.contains(key)) {
            return preference.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static int getNetworkState(Context context) {
        // Asks for Wi-Fi and mobile separately by type. getNetworkInfo returns null for a type the
        // device lacks, and the null checks treat that as not connected. Other link types such as
        // Ethernet are not checked, so they end in NETWORK_NONE.
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so with both links up the result is NETWORK_WIFI; a link still
        // CONNECTING already counts as up.
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return NETWORK_WIFI;
            }
        }
        if (mobileInfo != null) {
            NetworkInfo.State state = mobileInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;

    }

    /**
     * 获取资源色彩ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResColorID(Context mContext, String id) {
        // All getRes*ID methods resolve a name to a generated ID within this app's package, and
        // they return 0 when no resource of that name and type exists. For example
        // getResDrawableID(ctx, "ic_play") returns the same value as R.drawable.ic_play.
        return mContext.getResources().getIdentifier(id, "color", mContext.getPackageName());
    }

    /**
     * 获取资源尺寸ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResDimenID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "dimen", mContext.getPackageName());
    }

    /**
     * 获取资源图片ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResDrawableID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "drawable", mContext.getPackageName());
    }

    /**
     * 获取资源布局ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResLayoutID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "layout", mContext.getPackageName());
    }

    /**
     * 获取资源图片ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResMipmapID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "mipmap", mContext.getPackageName());
    }

    /**
     * 获取资源字符串ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResStringID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "string", mContext.getPackageName());
    }

    /**
     * 获取资源样式ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResStyleID(Context mContext, String id) {
        return mContext.getResources().getIdentifier(id, "style", mContext.getPackageName());
    }

    /**
     * 获取资源组件ID
     *
     * @param mContext
     * @param id
     * @return
     */
    public static int getResidID(Context mContext, String id) {
        // The "id" type resolves view IDs declared with @+id in layouts.
        return mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
    }

    /**
     * 获取字符串
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key gives defaultValue; a stored null string still counts as present.
        if (preference.contains(key)) {
            return preference.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 判断键是否存在
     *
     * @param context
     * @param key
     * @return true 存在
     */
    public static boolean isExist(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // True for a value of any type under the key, so it does not say which getter can read it.
        return preference.contains(key);
    }

    /**
     * 是否联网
     *
     * @param context
     * @return true 已连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing manager or no active network all give false. Only the active
        // network is examined, unlike getNetworkState, and isAvailable() can be true before that
        // network has finished connecting.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    public static boolean isRated(Context context) {
        // Never-set key reads as false, so a fresh install counts as not rated.
        if (getBoolean(context, DONT_SHOW_RATE, false)) {
            return true;
        }
        return false;
    }

    public static void sendUmengEvent(Activity activity, String eventId, String labelSuffix) {
        // The label is the version name, "_" and the suffix: version "1.2" with suffix "play"
        // gives "1.2_play", and an unknown version gives "_play".
        MobclickAgent.onEvent(activity, eventId, getAppVersionName(activity) + "_" + labelSuffix);
    }

    /**
     * 在谷歌商店中打开该包名的详情页
     *
     * @param context
     * @param packageName
     * @param isNewTask   true以新任务的方式进行跳转
     */
    public static void showApp(Context context, String packageName, boolean isNewTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (NullPointerException e) {
        }
    }

    public static boolean showRateDialogIfNecessaryNoExit(final Activity activity) {
        // Returns true whenever the prompt qualifies, even if it was not actually shown because
        // the activity was finishing or show() threw.
        if (!isRated(activity) && isNetworkConnected(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Support us")
                    .setMessage("If you love this app, please rate it to support us. Thank you so much!!")
                    .setPositiveButton("5 stars", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is stored before the store opens, so the prompt stays
                            // suppressed even if the store launch fails.
                            setBoolean(activity, DONT_SHOW_RATE, true);
                            dialog.cancel();
                            startRate(activity);
                        }
                    })
                    .setNegativeButton("No,thanks!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setBoolean(activity, DONT_SHOW_RATE, true);
                            dialog.cancel();
                        }
                    });
            try {
                // Showing a dialog for a finishing activity can fail with an invalid window token,
                // and the catch below absorbs such failures.
                if (!activity.isFinishing()) {
                    AlertDialog alert = builder.create();
                    // Outside taps no longer dismiss the dialog, but Back still cancels it without
                    // storing the flag, so the prompt can appear again on a later call.
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    public static void startRate(Context context) {
        try {
            // Sets the flag itself, so calling startRate from elsewhere also stops the prompt. No
            // FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity, because other
            // contexts make startActivity throw an exception that these catches do not cover.
            Tool.setBoolean(context, Tool.DONT_SHOW_RATE, true);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (NullPointerException e) {
        }
    }

}
