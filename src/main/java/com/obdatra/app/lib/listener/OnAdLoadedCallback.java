package com.obdatra.app.lib.listener;

/**
 * Polled by PromoteUtils.listenAdLoadStatus; next() is called last in both outcomes.
 */
public interface OnAdLoadedCallback {
    boolean isAdLoaded();

    void loadAdSuccessInAdvance();

    void loadAdFailUntilTimeExceed();

    void next();
}
