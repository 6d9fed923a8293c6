package com.obdatra.app.lib.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Events of native ads loaded by AdAdmobBuilder; onUnifiedNativeAdLoaded comes once per ad.
 */
public abstract class OnNativeAdCallBack {
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** Only after the last id failed. */
    public void onAdFailedToLoad() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
