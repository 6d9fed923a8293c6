/*
 * Sets up the ad and helper SDKs at process start, fills static fields of Constants (API key
 * index, HTTP cache file, package name, signature hash) and works out a region code. It registers
 * itself for activity lifecycle callbacks, so mActivityList tracks live activities in creation
 * order, and getTopActivityClass reads that list. The interstitial created in onCreate reaches the
 * static mAdInterstitialAD through its callback. showCPIfNecessary shows it later, with the
 * EventBus messages SHOW_AD_DIALOG and DISMISS_AD_DIALOG around the display.
 */
package com.welnotec.music.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.welnotec.music.player.appshortcuts.DynamicShortcutManager;
import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.util.SettingManagerUtil;
import com.welnotec.music.player.util.Tool;
import com.welnotec.music.player.util.Utils;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.util.ComponentUtils;
import com.welnotec.music.player.youtube.util.ToastUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.telrovex.PromoteSdk;
import com.umeng.commonsdk.UMConfigure;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.OnInterstitialAdCallBack;

import java.io.File;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import promote.core.ConfigApplication;

public class App extends ConfigApplication implements Application.ActivityLifecycleCallbacks{
    public static final boolean DEBUG = false;

    public static int sActivityCount;

    /**
     * 谷歌支付密钥
     */
    public static final String GOOGLE_PLAY_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Set in onCreate to a file under the app's internal files directory, and null until then.
     */
    public static String YOUTUBE_GENRES_JSON_PATH;

    /**
     * Stays null until the builder's createNewInterstitialAd callback delivers an ad, so
     * showCPIfNecessary checks it before use.
     */
    public static InterstitialAd mAdInterstitialAD;
    public static int sPlayVideoCount;
    public static boolean sShowRateDialog;

    /**
     * 地区代码
     */
    public String mRegionCode;

    /**
     * True when the detected region was CN; initRegionCode then rewrites mRegionCode to TW, so
     * this flag is the only record of the real result.
     */
    public boolean mIsCN;

    /**
     * Holds activities from onActivityCreated until onActivityDestroyed, oldest first, so getLast
     * gives the newest.
     */
    public LinkedList<Activity> mActivityList = new LinkedList<>();

    @Override
    public void onCreate() {
        // The ad SDK is initialised before super.onCreate(), so it is ready before
        // ConfigApplication's own setup runs.
        PromoteSdk.initAd(this, AdConfig.MUSIC_INTERSTITIAL_ENTER);
        super.onCreate();

        Utils.init(getApplicationContext());
        ToastUtils.isJumpWhenMore = true;

        YOUTUBE_GENRES_JSON_PATH = getFilesDir() + "/youtube_genres";

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Vava", UMConfigure.DEVICE_TYPE_PHONE, "");

        // Installs a VM policy built with no detections, which replaces any VM policy already in
        // effect.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        Tool.app_launched(this);
        SettingManagerUtil.saveSetting(this, "create_App", true);

        // Dynamic shortcuts need API 25 (N_MR1), so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new DynamicShortcutManager(this).initDynamicShortcuts();
        }

        initRegionCode();
        initHttpCacheFile();
        initApiKey();
        initSHA1();
        registerActivityLifecycleCallbacks(this);

        // Each new interstitial from the builder replaces the static reference through
        // createNewInterstitialAd, and closing one posts DISMISS_AD_DIALOG to pair with the
        // SHOW_AD_DIALOG sent before show().
        AdAdmobBuilder.createInterstitialAd(this, AdConfig.MUSIC_INTERSTITIAL_APP, true, new OnInterstitialAdCallBack() {
            @Override
            public void createNewInterstitialAd(InterstitialAd interstitialAd) {
                mAdInterstitialAD = interstitialAd;
            }

            @Override
            public void onAdClosed() {
                EventBus.getDefault().post(new MsgBean(Constants.DISMISS_AD_DIALOG, null));
            }
        });
    }

    /** 初始化apikey */
    private void initApiKey() {
        // A stored value of -1 means no index has been saved yet, and then a random index in [0,
        // API_KEYS.length) is picked; with three keys that gives 0, 1 or 2.
        int currentKeySerial = PreferenceManager.getDefaultSharedPreferences(this).getInt(Constants.API_KEY_SERIAL, -1);
        if (currentKeySerial == -1) {
            // 第一次启动
            currentKeySerial = new Random().nextInt(Constants.API_KEYS.length);
        }
        Constants.sCurrentKeySerial = currentKeySerial;

        // The error counter starts again at zero on every launch.
        Constants.sErrorTimes = 0;
    }

    /** 初始化耗时的请求的缓存文件 */
    private void initHttpCacheFile() {
        Constants.sHttpCacheFile = new File(getExternalCacheDir(), "http_cache");
    }

    /** 初始化地区代码 */
    private void initRegionCode() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes back as a lowercase ISO code and is uppercased to match the
        // locale's country form.
        String simCountryCode = telephonyManager.getSimCountryIso();
        mRegionCode = simCountryCode.toUpperCase();

        // With no SIM country the default locale's country is used, then US. For example, no SIM
        // and an en_GB locale give GB.
        if (TextUtils.isEmpty(mRegionCode)) {
            Locale defaultLocale = Locale.getDefault();
            String localeCountryCode = defaultLocale.getCountry().toUpperCase();
            mRegionCode = TextUtils.isEmpty(localeCountryCode) ? "US" : localeCountryCode;
        }

        // CN is reported as TW by getRegionCode, while isCN still returns the true result.
        mIsCN = mRegionCode.equals("CN");
        mRegionCode = mIsCN ? "TW" : mRegionCode;
    }

    private void initSHA1() {
        Constants.sPkgName = getPackageName();
        Constants.sSHA1 = ComponentUtils.getSHA1(this);
    }

    public static boolean isAfterLollipop() {
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so that classes held in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    /**
     * Returns the newest live activity's class when it extends AbsSlidingMusicPanelActivity.
     * Otherwise, including when no activity is alive, it returns MainActivity.
     */
    public Class getTopActivityClass() {
        if (mActivityList.isEmpty()) {
            return MainActivity.class;
        }

        Activity activity = mActivityList.getLast();
        if (activity instanceof AbsSlidingMusicPanelActivity) {
            return activity.getClass();
        } else {
            return MainActivity.class;
        }
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public boolean isCN() {
        return mIsCN;
    }

    public static void test(String str) {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    // 点击次数
    public static int sClickCount;

    /** 上次展示广告的时间 */
    public static long sLastShowTime;

    public static void showAdCPExit() {
    }

    /** 6次点击弹广告或者距上次展示超过4分钟展示 */
    public static void showCPIfNecessary() {
        // Whole minutes since the last show, by integer division: 239 s gives 3 and 240 s gives 4.
        long interval = (SystemClock.elapsedRealtime() - sLastShowTime) / 1000 / 60;
        // Shows only if an ad is loaded and either the count is a multiple of 6 or four minutes
        // have passed. From 0, a loaded call shows and moves to 1, while calls at 1 to 5 just
        // increment. At 6 the count holds until an ad is loaded, so the next call with a loaded ad
        // shows it.
        if ((sClickCount % 6 == 0 || interval >= 4) && mAdInterstitialAD != null && mAdInterstitialAD.isLoaded()) {
            // SHOW_AD_DIALOG is posted before show(), and the close callback set in onCreate posts
            // the matching DISMISS_AD_DIALOG.
            EventBus.getDefault().post(new MsgBean(Constants.SHOW_AD_DIALOG, null));
            mAdInterstitialAD.show();
            sLastShowTime = SystemClock.elapsedRealtime();
            sClickCount++;
        } else  if (sClickCount % 6 != 0) {
            // 次数已满足但广告还没有加载时不递增，以便加载后展示广告
            sClickCount++;
        }
    }
}
