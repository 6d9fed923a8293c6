/*
 * Shows the current time as "HH:mm" and the date as "yyyy/MM/dd" in two child text views,
 * redrawing them whenever the system broadcasts a minute tick or a time, time zone or locale
 * change. The receiver is registered when the view is attached or its parent becomes visible, and
 * unregistered when the view is detached or the parent is hidden. mIsRegister tracks whether the
 * receiver is currently registered, so these overlapping lifecycle events never register it twice
 * or unregister it when it is not registered.
 */
package com.welnotec.music.player.youtube.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welnotec.music.player.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SystemClockView extends RelativeLayout {

    public TextView mTvTime;
    public TextView mTvDate;

    public boolean mIsRegister;

    public SystemClockView(Context context) {
        this(context, null);
    }

    public SystemClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The update is posted to the view's message queue so the text views are changed on the UI
     * thread.
     */
    public final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTime();
                }
            });
        }
    };

    /**
     * The text is refreshed on every call, even when already registered, so the display is current
     * at once instead of waiting up to a minute for the next tick.
     */
    private void registerClock() {
        if (!mIsRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            getContext().registerReceiver(mIntentReceiver, filter);
            mIsRegister = true;
        }
        updateTime();
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so the flag check avoids that on a repeated detach or hide.
     */
    private void unregisterClock() {
        if (mIsRegister) {
            getContext().unregisterReceiver(mIntentReceiver);
            mIsRegister = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerClock();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterClock();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvTime = findViewById(R.id.tv_saver_time);
        mTvDate = findViewById(R.id.tv_saver_date);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only visibility changes reported for the direct parent are acted on; changes reported
        // for any other view are ignored.
        if (changedView == getParent()) {
            if (visibility == VISIBLE) {
                registerClock();
            } else {
                unregisterClock();
            }
        }
    }

    /**
     * Requires onFinishInflate to have found both text views, otherwise setText fails on null. The
     * 24-hour pattern pads with zeros, so nine in the evening shows as "21:05" and morning times
     * as "09:05".
     */
    public void updateTime() {
        // 获取当前日期-时间
        Date now = Calendar.getInstance().getTime();

        // 设置时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = formatter.format(now);
        mTvTime.setText(time);

        // 设置日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String date = dateFormat.format(now);
        mTvDate.setText(date);
    }
}
