/*
 * setViewPager builds one TextView tab per adapter page inside an inner LinearLayout and adds a
 * page listener. That listener passes the scroll position and offset to the strip's indicator and
 * scrolls the current tab to the centre. Typeface, text size, padding and even distribution are
 * read only while the tabs are built, so they must be set first, and the pager needs its adapter
 * before that call.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs, one per page of a ViewPager, titled from the adapter's getPageTitle. A tap
 * selects the page; an indicator under the tabs follows the scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; it holds the tabs and draws the indicator.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;
    private int mSelectedTextColor = Color.WHITE;
    private int mNormalTextColor = Color.WHITE;
    private Typeface mTypeface;
    private int mTextSizeSp = 14;
    private int mTabPaddingDp = 12;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the view's width when the tabs are narrower; evenly
        // distributed tabs need this to share that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        mSelectedTextColor = selectedColor;
        mNormalTextColor = normalColor;
        updateTitleColors();
    }

    public void setTabViewTextTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public void setTabViewTextSizeSp(int sizeSp) {
        mTextSizeSp = sizeSp;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Colours are used in turn by page index: two colours give the first on even pages and the
        // second on odd ones.
        mTabStrip.mColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Indicator width in px; 0 spans the whole tab.
     */
    public void setTabStripWidth(int widthPx) {
        mTabStrip.mIndicatorWidth = widthPx;
        mTabStrip.invalidate();
    }

    /**
     * Indicator height in dp.
     */
    public void setTabStripHeight(float heightDp) {
        // Converted to px here, whereas setTabStripWidth takes px directly.
        mTabStrip.mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics());
        mTabStrip.invalidate();
    }

    public void setTabViewPaddingDp(int paddingDp) {
        mTabPaddingDp = paddingDp;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs from an earlier call, so the strip matches the new adapter.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onPageScrolled(position, positionOffset);
                View tab = mTabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the indicator's moving point sits at the centre of this view. A
                    // tab at left 300 with width 100, offset 0.5, in a 400 px view gives 300 + 50
                    // - 200 + 50 = 200.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Title colours change only when a page is selected, not while scrolling between
                // two pages.
                updateTitleColors();
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTabPaddingDp,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            if (mTypeface != null) {
                tab.setTypeface(mTypeface);
            }
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            // The loop index is captured in a final local, so each tab selects its own page.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // When even, width 0 with weight 1 splits the strip width equally; otherwise each tab
            // takes its text width.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabStrip.addView(tab, lp);
        }
        // Places the indicator on the pager's current page before any scroll event arrives.
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
        updateTitleColors();
    }

    private void updateTitleColors() {
        int current = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == current ? mSelectedTextColor : mNormalTextColor);
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private int[] mColors = {Color.WHITE};
        private int mIndicatorWidth;
        private float mIndicatorHeight;
        /**
         * mPosition and mOffset hold the latest scroll state: the page on the left, and how far
         * the scroll has moved toward the next page, from 0 to 1.
         */
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and the indicator is drawn there.
            setWillNotDraw(false);
            mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // The indicator moves between the current tab and the next one: left edges 0 and 120
            // at offset 0.25 give a left of 30.
            if (next != null && mOffset > 0) {
                left += mOffset * (next.getLeft() - left);
                right += mOffset * (next.getRight() - right);
            }
            // A fixed width keeps the indicator centred on the interpolated span.
            if (mIndicatorWidth > 0) {
                float center = (left + right) / 2;
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            mPaint.setColor(mColors[mPosition % mColors.length]);
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
