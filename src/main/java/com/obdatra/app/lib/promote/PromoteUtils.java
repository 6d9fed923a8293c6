/*
 * Static helpers that open a Facebook page, another app, or its store listing, and that poll an
 * ad-loaded check on a Handler until it succeeds or a time limit passes.
 */
package com.obdatra.app.lib.promote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.obdatra.app.lib.listener.OnAdLoadedCallback;
import com.obdatra.app.lib.listener.OnCheckedAdLoaded;
import com.obdatra.app.lib.util.AppUtil;

import promote.core.PromoteCoreUtil;

public class PromoteUtils {

    public static void linkToFacebookPage(Context context, String webLink, String userName) {
        Uri uri = Uri.parse(webLink);
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://page/" + userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A second try, so a missing handler for the link is only printed, not thrown to the
            // caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 若maxMills时间内广告加载成功，则在isAdLoaded中配置loadAdSuccessInAdvance()，否则配置loadAdFailUntilTimeExceed()
     * 无论是否加载成功，均会最后调用next()
     */
    public static void listenAdLoadStatus(final int maxMills, @NonNull final OnAdLoadedCallback loadedCallback) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        final Handler handler = new Handler();
        final long initialMills = System.currentTimeMillis();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The first check runs 1000 ms after the call and later checks every 500 ms; e.g.
                // with maxMills 3000 the checks run near 1.0, 1.5 up to 3.0 s, and the first check
                // at or past 3000 ms elapsed reports failure. next() runs once in either outcome.
                if (loadedCallback.isAdLoaded()) {
                    //广告激励页面相关的广告加载成功
                    loadedCallback.loadAdSuccessInAdvance();
                    loadedCallback.next();
                } else if (System.currentTimeMillis() - initialMills >= maxMills) {
                    //广告激励页面相关的广告加载失败
                    loadedCallback.loadAdFailUntilTimeExceed();
                    loadedCallback.next();
                } else {
                    // Posting the same Runnable again keeps the polling on this handler until one
                    // of the two outcomes is reached.
                    handler.postDelayed(this, 500);
                }
            }
        };
        //广告激励页面相关的广告，启动时有最少1秒阻塞
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 等待广告加载完成，最多等待maxTimeMills毫秒
     */
    @Deprecated
    public static void listenAdLoadStatus(final int maxTimeMills, @NonNull final OnCheckedAdLoaded listener) {
        // Same timing as the overload above, but this listener has no next(); only the success or
        // timeout callback runs.
        final Handler handler = new Handler();
        final long initialMills = System.currentTimeMillis();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener.isAdLoaded()) {
                    listener.loadAdSuccessInAdvance();
                } else if (System.currentTimeMillis() - initialMills >= maxTimeMills) {
                    //加载广告肯定超时，所以直接跳转
                    listener.loadAdFailUntilTimeExceed();
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }


    /**
     * 优先打开已安装的app，否则去google play
     */
    public static void openAppOrGotoStore(Context context, String pkgName) {
        // The store is opened only when the installed app could not be started.
        if (!openAppIfSuccess(context, pkgName)) {
            PromoteCoreUtil.linkToGp(context, pkgName);
        }
    }


    /**
     * 打开指定的app，成功与否，返回结果result
     *
     * @return 是否成功打开指定app
     */
    public static boolean openAppIfSuccess(Context context, String pkgName) {
        // Stays true only when the package is installed and starting its launch intent throws
        // nothing.
        boolean result = true;
        if (AppUtil.isAppInstalled(context, pkgName)) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            try {
                context.startActivity(launchIntentForPackage);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public static void openAppOrGotoStoreWithUtmClickTrack(Context c, String packageName, String fromHost) {
        if (!PromoteUtils.openAppIfSuccess(c, packageName)) {
            // Appends a referrer with "=" and "&" percent-encoded as %3D and %26; e.g. package
            // "a.b", own package "c.d" and host "home" give
            // "a.b&referrer=utm_source%3Dc.d%26utm_campaign%3Dhome", which is passed to linkToGp
            // in place of the bare package name.
            String uri = packageName + "&referrer=utm_source%3D" + c.getPackageName() + "%26utm_campaign%3D" + fromHost;
            PromoteCoreUtil.linkToGp(c, uri);
        }
    }
}
