/*
 * Static entry points for promotions: app-start setup, an icon card, and an entry dialog that can
 * fall back to an interstitial ad. initAd stores the entry ad IDs in sEnterAdIds, which the other
 * ad methods all read, so it must run before them. Each shown or clicked promotion reports a
 * category constant, an action constant and the package name to Analytics.
 */
package com.telrovex;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.AdsPreLoader;
import com.obdatra.app.lib.promote.Analytics;

import promote.core.ConfigApplication;
import promote.core.ProBean;
import promote.core.PromoteCoreUtil;
import promote.core.PromoteTypes;

public class PromoteSdk {

    public static final String FIREBASE_LOCAL_JSON_CONFIG_NAME = "remote";
    public static final String ADMOB_ACCOUNT_PUBLISH_ID = "ca-app-pub-0000000000000000";

    public static final String ENTER_DEFAULT_RES = "vava_default";

    // 用户入口图标推广
    public static final String PROMOTE_ICON = "mainicon";
    // 入口推广
    public static final String PROMOTE_ENTER = "enter";
    // 出口推广
    public static final String PROMOTE_EXIT = "exit";

    // 方法行为显示
    public static final String ACTION_SHOW = "show";
    // 方法行为打开按扭
    public static final String ACTION_OPEN = "open";
    // 方法行为取消按扭
    public static final String ACTION_CANCEL = "cancel";

    // 推广入口的Ads参数
    public static AdIds sEnterAdIds;

    /**
     * Sets the local config file name, saves the IDs, initializes MobileAds and starts loading the
     * entry ad.
     */
    public static void initAd(ConfigApplication application,
                              AdIds enterAdIds) {
        application.setLocalConfigFile(FIREBASE_LOCAL_JSON_CONFIG_NAME);
        sEnterAdIds = enterAdIds;

        MobileAds.initialize(application.getApplicationContext(), null, null);

        loadEnterAdIfNotLoaded(application);
    }

    public static void onMainAtyResume(Context context) {
    }

    public static void appearPromoteCardView(final Activity aty, PromoteIcon1CardView cv) {
        // A null ProBean leaves the card untouched, so a card hidden in the layout stays hidden.
        final ProBean pb = PromoteCoreUtil.getProBeanAndFlagShowedNoAd(aty, PromoteTypes.ICON1);
        if (pb != null) {

            cv.setVisibility(View.VISIBLE);
            cv.setEnabled(true);
            cv.setIv(pb.getPkgBmp());
            cv.setTv(pb.getMarketPkgTitle());
            cv.setClickListener(v -> {
                PromoteCoreUtil.linkToGp(aty, pb.getMarketPkgName());
                Analytics.sendPromoteData(aty, PROMOTE_ICON, ACTION_OPEN, pb.getMarketPkgName());
            });
            // 展现推广成功
            Analytics.sendPromoteData(aty, PROMOTE_ICON, ACTION_SHOW, pb.getMarketPkgName());
        }
    }

    public static void showEnterAd(final Activity aty) {
        // The callback shows the interstitial only if the entry ad is already loaded, and returns
        // whether it did. The dialog is built only when a ProBean comes back.
        final ProBean pb = PromoteCoreUtil.getProBeanAndFlagShowedWithAd(aty, PromoteTypes.ENTER, () -> {
            if (PromoteSdk.isEnterAdLoaded()) {
                AdsPreLoader.getInstance().showInterAd(aty, sEnterAdIds, null);
                return true;
            }
            return false;
        }, ENTER_DEFAULT_RES);

        if (pb != null) {
            PromoteEnterDialog ped = new PromoteEnterDialog(aty);
            if (!aty.isFinishing()) {
                // show comes before setPromoteInfoAndHandle because show triggers onCreate, which
                // looks up the views.
                ped.show();
                ped.setPromoteInfoAndHandle(pb);
                // 展现推广成功
                Analytics.sendPromoteData(aty, PROMOTE_ENTER, ACTION_SHOW, pb.getMarketPkgName());
            }
        }
    }

    public static boolean isEnterAdLoaded() {
        return AdsPreLoader.getInstance().isLoaded(sEnterAdIds);
    }

    public static void loadEnterAdIfNotLoaded(Context context) {
        AdsPreLoader.getInstance().loadAdIfNotLoaded(context.getApplicationContext(), sEnterAdIds);
    }
}
