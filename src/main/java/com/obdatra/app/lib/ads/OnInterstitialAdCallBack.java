package com.obdatra.app.lib.ads;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Events of an interstitial loaded by AdAdmobBuilder; override the ones needed.
 */
public abstract class OnInterstitialAdCallBack {
    public void createNewInterstitialAd(InterstitialAd interstitialAd) {
    }

    public void onAdLoaded() {
    }

    /** Only after the last id failed. */
    public void onAdFailedToLoad() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
