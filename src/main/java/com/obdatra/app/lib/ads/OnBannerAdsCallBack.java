package com.obdatra.app.lib.ads;

import com.google.android.gms.ads.AdView;

/**
 * Events of a banner loaded by AdAdmobBuilder. onAdFailedToLoad comes once per failed id.
 */
public abstract class OnBannerAdsCallBack {
    /** The banner was put into the container. */
    public void onAdLoaded() {
    }

    /** Variant without a container: the caller attaches adView. */
    public void onAdLoaded(AdView adView) {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
