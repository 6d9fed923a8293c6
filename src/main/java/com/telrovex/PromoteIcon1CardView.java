/*
 * A LinearLayout that shows a promoted app's icon and title inside a card. setXmlLayout must be
 * called first, because setIv and setTv write to the views it looks up.
 */
package com.telrovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import promote.core.R;

public class PromoteIcon1CardView extends LinearLayout {

    /**
     * The constructor's context, used to inflate the layout and load the animation.
     */
    public Context mContext;
    public CardView mCardViewPromote;
    public ImageView mIvPromote;
    public TextView mTvPromote;
    public Animation mScaleAnimPromote;

    public PromoteIcon1CardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * The scale animation is loaded on first use and restarted on the card each time a new bitmap
     * is set.
     */
    public void setIv(Bitmap bmp) {
        mIvPromote.setImageBitmap(bmp);
        if (mScaleAnimPromote == null)
            mScaleAnimPromote = AnimationUtils.loadAnimation(mContext, R.anim.dialog_scale);
        mCardViewPromote.startAnimation(mScaleAnimPromote);
    }

    public void setTv(String tvStr) {
        mTvPromote.setText(tvStr);
    }

    // currently only support LAYOUT_IN_FREEMUSIC
    public void setXmlLayout(int layout) {
        LayoutInflater.from(mContext).inflate(R.layout.layout_promote_in_freemusic, this);
        mCardViewPromote = findViewById(R.id.cardViewPromote);
        mIvPromote = findViewById(R.id.ivPromote);
        mTvPromote = findViewById(R.id.tvPromote);
    }

    public static final int LAYOUT_IN_FREEMUSIC = 1;

}
