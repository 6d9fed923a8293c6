/*
 * A rate-the-app dialog with a given image and a tinted yes button. Yes opens a RateStarDialog
 * with the same listener, and cancel reports onDontRateClick.
 */
package com.telrovex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welnotec.music.player.youtube.listener.OnTouchScaleListener;

import promote.core.R;

public class RateDialog extends Dialog {

    public Activity mAty;
    public int mImageId;
    public String mButtonColor;
    public RateSdk.RateDialogListener mListener;

    /**
     * Leaves mListener null, so cancel notifies no one and the star dialog receives a null
     * listener.
     */
    public RateDialog(Activity activity, int imageId, String color) {
        super(activity, R.style.theme_dialog_rate);
        this.mAty = activity;
        this.mImageId = imageId;
        this.mButtonColor = color;
    }

    public RateDialog(Activity activity, int imageId, String color, RateSdk.RateDialogListener listener) {
        super(activity, R.style.theme_dialog_rate);
        this.mAty = activity;
        this.mImageId = imageId;
        this.mButtonColor = color;
        this.mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) mAty
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rateView = inflater.inflate(R.layout.music_rateapp, null);
        ((ImageView) rateView.findViewById(R.id.rate_bg)).setImageResource(mImageId);
        // One scale listener, built with 0.96f, is shared by both buttons.
        OnTouchScaleListener scaleListener = new OnTouchScaleListener(0.96f);

        View rateYesTv = rateView.findViewById(R.id.rate_yes_tv);

        Drawable background = rateYesTv.getBackground();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // mButtonColor must be a colour string such as "#FF5722". SRC_ATOP tints only the
        // background's drawn pixels.
        background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mButtonColor),
                PorterDuff.Mode.SRC_ATOP));
        rateYesTv.setOnTouchListener(scaleListener);
        rateYesTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog is dismissed before the star dialog is shown. Any exception from
                // show is caught and dropped, and a finishing activity gets no star dialog.
                RateDialog.this.dismiss();
                RateStarDialog rateStarDialog = new RateStarDialog(mAty, mListener);
                try {
                    if (!mAty.isFinishing()) {
                        rateStarDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
        View rateCancelTv = rateView.findViewById(R.id.rate_cancel_tv);
        rateCancelTv.setOnTouchListener(scaleListener);
        rateCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RateDialog.this.dismiss();
                if (mListener != null) {
                    mListener.onDontRateClick();
                }
            }
        });
        setContentView(rateView);
        // setCancelable(false) runs last, and Dialog cancels on an outside touch only while it is
        // cancelable. As a result, neither the back key nor an outside touch cancels this dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }
}
