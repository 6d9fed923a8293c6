package com.obdatra.app.lib.ads;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Events of a rewarded ad loaded by AdAdmobBuilder; the latest created ad is the one to show.
 */
public abstract class OnRewardedAdCallBack {
    public void createNewRewardedAd(RewardedAd rewardedAd) {
    }

    public void onRewardedAdLoaded() {
    }

    /** Only after the last id failed. */
    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
