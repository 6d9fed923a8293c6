/*
 * Static helpers that send analytics events through the Umeng MobclickAgent and show short
 * Snackbar and Toast messages built from strings.
 */
package com.obdatra.app.lib.promote;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.umeng.analytics.MobclickAgent;

import promote.core.ConfigApplication;
import promote.core.PromoteCoreUtil;

public class Analytics {

    /**
     * Uses ConfigApplication.sAppContext; if it is null the event is silently dropped, unlike the overloads
     * that take a Context.
     */
    public static void sendEvent(String event) {
        // ConfigApplication.sAppContext is a shared static that may not be set yet when this runs.
        Context context = ConfigApplication.sAppContext;
        if (context != null) {
            MobclickAgent.onEvent(context, event);
        }
    }

    public static void sendEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }


    public static void sendEvent(String event, String value) {
        // Same null guard as the one-argument overload: without the application context the event
        // with its value is dropped.
        Context context = ConfigApplication.sAppContext;
        if (context != null) {
            MobclickAgent.onEvent(context, event, value);
        }
    }

    public static void sendEvent(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }

    /**
     * The event name is the group and its value is appName and dataVersion joined by an
     * underscore, e.g. "demo" and "3" give "demo_3".
     */
    public static void sendPromoteData(Context context, String group, String appName, String dataVersion) {
        PromoteCoreUtil.getConfigDataVersion(context);
        String data = appName + "_" + dataVersion;
        MobclickAgent.onEvent(context, group, data);
    }

    public static void snackShow(View src, String msg) {
        Snackbar.make(src, msg, Snackbar.LENGTH_SHORT).show();
    }

    public static void snackShow(View src, String from, String to) {
        // Message reads "from -> to", e.g. "A" and "B" show "A -> B".
        Snackbar.make(src, from + " -> " + to, Snackbar.LENGTH_SHORT).show();
    }

    public static void snackShow(View src, String msg1, String msg2, String msg3) {
        // Message reads "msg1 msg2 -> msg3", e.g. "go", "A", "B" show "go A -> B"; the toast
        // overloads below use the same formats.
        Snackbar.make(src, msg1 + " " + msg2 + " -> " + msg3, Snackbar.LENGTH_SHORT).show();
    }

    public static void toast(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context c, String msg1, String msg2) {
        Toast.makeText(c, msg1 + " -> " + msg2, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context c, String msg1, String msg2, String msg3) {
        Toast.makeText(c, msg1 + " " + msg2 + " -> " + msg3, Toast.LENGTH_SHORT).show();
    }
}
