/*
 * Shows the star step of rating and routes the result when OK is tapped. The rating is rounded to
 * whole stars, so 3.5 becomes 4 and opens the store page, while 3.4 becomes 3 and sends feedback
 * labelled "3 stars".
 */
package com.telrovex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import promote.core.PromoteCoreUtil;
import promote.core.R;
import studio.zenbeno.util.StudioUtil;

/**
 * Second step of rating: stars. Four or five stars open the app's Play page, fewer the feedback
 * mail. Not now reports onDontRateClick.
 */
public class RateStarDialog extends Dialog {
    public Activity mAty;
    public RateSdk.RateDialogListener mListener;

    public RateStarDialog(Activity activity, RateSdk.RateDialogListener listener) {
        super(activity, R.style.theme_dialog_rate);
        mAty = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rate_star);
        RatingBar ratingBar = findViewById(R.id.rate_star_bar);
        findViewById(R.id.rate_star_ok).setOnClickListener(v -> {
            // Dismissed before acting, so the dialog is already closed when the store page or the
            // mail app opens.
            dismiss();
            int stars = Math.round(ratingBar.getRating());
            if (stars >= 4)
                PromoteCoreUtil.linkToGp(mAty, mAty.getPackageName());
            else
                StudioUtil.sendFeedback(mAty, stars + " stars");
        });
        findViewById(R.id.rate_star_cancel).setOnClickListener(v -> {
            dismiss();
            // The listener is optional; without one, cancel only closes the dialog.
            if (mListener != null)
                mListener.onDontRateClick();
        });
    }
}
