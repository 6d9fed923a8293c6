/*
 * Scales its own measured size by ratios taken from the usable screen size, then measures the
 * children against the padded area with EXACTLY specs. Each measure pass first recomputes the
 * width and height ratios and clamps them by the optional min and max ratios read from XML.
 * onMeasure then takes one of three paths: scale the width and keep the spec's aspect ratio, scale
 * the height and keep it, or scale each axis on its own when its flag is set.
 */
package com.telrovex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obdatra.app.lib.util.UIUtils;

import promote.core.R;

public class AutoFitLayout extends FrameLayout {
    public static final int RELATIVE_TO_WIDTH = 1;
    public static final int RELATIVE_TO_HEIGHT = 2;
    public static final int NONE = 0;
    public float mWidthRatio;
    public float mHeightRatio;
    public boolean mScaleWidth;
    public boolean mScaleHeight;
    public int mRelative;
    public float mMaxRatio;
    public float mMinRatio;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitLayout);
        mScaleWidth = a.getBoolean(R.styleable.AutoFitLayout_scaleWidth, false);
        mScaleHeight = a.getBoolean(R.styleable.AutoFitLayout_scaleHeight, false);
        mRelative = a.getInt(R.styleable.AutoFitLayout_relativeTo, NONE);
        mMaxRatio = a.getFloat(R.styleable.AutoFitLayout_maxRatio, 0);
        mMinRatio = a.getFloat(R.styleable.AutoFitLayout_minRatio, 0);
        a.recycle();
    }

    /**
     * Clamps ratio into [mMinRatio, mMaxRatio]. A bound of 0 or less is ignored, and when max is
     * below min neither bound applies. Example: with min 0.9 and max 1.1, 1.25 becomes 1.1 and 0.8
     * becomes 0.9.
     */
    private float balanceRatio(float ratio) {
        float retVal = ratio;
        if (mMaxRatio > 0 && mMaxRatio >= mMinRatio) {
            retVal = Math.min(retVal, mMaxRatio);
        }
        if (mMinRatio > 0 && mMaxRatio >= mMinRatio) {
            retVal = Math.max(retVal, mMinRatio);
        }
        return retVal;
    }

    /**
     * The shorter side from UIUtils.px2dp is compared with 360 and the longer side with 640, so
     * the ratios do not swap on rotation. Example: a shorter side of 400 gives a width ratio of
     * 400 / 360 ≈ 1.11 before clamping.
     */
    private void resetRatio() {
        Point size = UIUtils.getAppUsableScreenSize(getContext());
        mWidthRatio = balanceRatio(UIUtils.px2dp(getContext(), Math.min(size.x, size.y)) / 360.0f);
        mHeightRatio = balanceRatio(UIUtils.px2dp(getContext(), Math.max(size.x, size.y)) / 640.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resetRatio();
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Example for RELATIVE_TO_WIDTH: an exact 300 x 150 spec with width ratio 1.2 gives width
        // 360, aspect 0.5 and height 180. The scale flags are not read here, and +0.5f rounds to
        // nearest.
        if (widthSpecMode == MeasureSpec.EXACTLY &&
                heightSpecMode == MeasureSpec.EXACTLY &&
                mRelative == RELATIVE_TO_WIDTH) {
            width = (int) (widthSpecSize * mWidthRatio + 0.5f);
            float ratio = heightSpecSize / 1.0f / widthSpecSize;
            height = (int) (width * ratio + 0.5f);
        } else if (widthSpecMode == MeasureSpec.EXACTLY &&
                heightSpecMode == MeasureSpec.EXACTLY &&
                mRelative == RELATIVE_TO_HEIGHT) {
            height = (int) (heightSpecSize * mHeightRatio + 0.5f);
            float ratio = widthSpecSize / 1.0f / heightSpecSize;
            width = (int) (height * ratio + 0.5f);
        } else {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested
            // minimum for UNSPECIFIED.
            if (widthSpecMode == MeasureSpec.EXACTLY && mScaleWidth) {
                width = (int) (widthSpecSize * mWidthRatio + 0.5f);
            } else {
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }
            if (heightSpecMode == MeasureSpec.EXACTLY && mScaleHeight) {
                height = (int) (heightSpecSize * mHeightRatio + 0.5f);
            } else {
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }

        setMeasuredDimension(width, height);

        // measureChildren skips GONE children and combines these EXACTLY specs with each child's
        // layout params.
        int measuredWidth = width - getPaddingLeft() - getPaddingRight();
        int measuredHeight = height - getPaddingBottom() - getPaddingTop();
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
