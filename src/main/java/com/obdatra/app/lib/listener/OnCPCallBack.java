package com.obdatra.app.lib.listener;

/**
 * Events of an interstitial ("CP") shown by AdsPreLoader.showInterAd.
 */
public interface OnCPCallBack {
    /** The caller goes on: the ad was closed, or it was not ready. */
    void toNextAction();

    void failToShowCP();

    void onAdLeftApplication();

    void onAdClicked();

    void onAdImpression();
}
