package com.obdatra.app.lib.listener;

/**
 * Polled by the deprecated PromoteUtils.listenAdLoadStatus.
 */
public interface OnCheckedAdLoaded {
    boolean isAdLoaded();

    void loadAdSuccessInAdvance();

    void loadAdFailUntilTimeExceed();
}
