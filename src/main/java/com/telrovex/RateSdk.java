package com.telrovex;

/**
 * Listener of the rating dialogs (RateDialog, RateStarDialog).
 */
public class RateSdk {

    public interface RateDialogListener {
        /** The user declined to rate. */
        void onDontRateClick();
    }
}
