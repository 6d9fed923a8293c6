/*
 * Drags a floating player window across the screen and decides on release what the drag meant.
 * Every event stores the raw screen coordinates; ACTION_DOWN snapshots the finger and window
 * positions, and MOVE and UP move the window by the finger's offset from that snapshot, clamped to
 * the screen. While the service reports a background process, a drag shows a saving strip and a
 * delete strip, tinted when the player overlaps them. Releasing over the saving strip opens the
 * main activity in saving mode, over the delete strip posts a clear-all-videos event, and anywhere
 * else stores the position in default preferences.
 */
package com.welnotec.music.player.youtube.listener;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class OnMovedTouchListener implements View.OnTouchListener {

    public static final float MIN_DISTANCE = 6.0f;
    public WindowManager.LayoutParams mPlayerParams;
    /**
     * The saving and delete views act as drop zones: they are shown during a background drag,
     * hidden on release, and their on-screen positions feed the overlap checks.
     */
    public View mPlayerLayout, mSavingLayout, mDeleteLayout;
    public WindowManager mWindowManager;
    public float mTouchX;
    public float mTouchY;//最后一次桌面触摸点的坐标
    public float mStartX;
    public float mStartY;//手指按下时桌面上的坐标
    public float mDwmX;
    public float mDwmY;//手指按下时悬浮窗的坐标
    public SharedPreferences mPreferences;
    public YoutubeService mService;

    public OnMovedTouchListener(YoutubeService service, WindowManager windowManager, WindowManager.LayoutParams layoutParams,
                                View playerLayout, View savingLayout, View deleteLayout) {
        mService = service;
        mWindowManager = windowManager;
        mPlayerParams = layoutParams;
        mPlayerLayout = playerLayout;
        mSavingLayout = savingLayout;
        mDeleteLayout = deleteLayout;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mService);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        mTouchX = e.getRawX();
        mTouchY = e.getRawY();//随时赋值
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mTouchX;
                mStartY = mTouchY;
                mDwmX = mPlayerParams.x;
                mDwmY = mPlayerParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each strip gets the translucent red color while the player overlaps it and the
                // dark translucent color otherwise, so the user sees where a release would land.
                if (mService.isBackgroundProcess()) {
                    boolean openSaving = checkToSavingPower();
                    int colorSaving = openSaving ? Color.parseColor("#33FF0000") : Color.parseColor("#80000000");
                    mSavingLayout.setBackgroundColor(colorSaving);
                    mSavingLayout.setVisibility(View.VISIBLE);
                    boolean delete = checkToDeletePlayer();
                    int colorDelete = delete ? Color.parseColor("#33FF0000") : Color.parseColor("#80000000");
                    mDeleteLayout.setBackgroundColor(colorDelete);
                    mDeleteLayout.setVisibility(View.VISIBLE);
                }
                // The window follows the finger on every move, whether or not the drop zones are
                // shown.
                updatePlayerWindowManagerPosition();
                break;
            case MotionEvent.ACTION_UP:
                // The strips are hidden and the window placed at the final finger position before
                // the checks below, so the saved coordinates match where the finger let go.
                mSavingLayout.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
                updatePlayerWindowManagerPosition();
                // A release within 6 px of the press on both axes counts as a tap. In the
                // background process a tap only opens the app; the drop-zone checks below are for
                // drags.
                if (Math.abs(mStartX - mTouchX) < MIN_DISTANCE
                        && Math.abs(mStartY - mTouchY) < MIN_DISTANCE) {
                    if (mService.isBackgroundProcess()) {//open MainActivity
                        openApp(false);
                        break;
                    }
                }
                // Saving is tested before delete, so a player overlapping both strips enters
                // saving mode; a tap outside the background process also falls through to here and
                // saves the position.
                if (mService.isBackgroundProcess() && checkToSavingPower()) {
                    openApp(true);
                } else if (mService.isBackgroundProcess() && checkToDeletePlayer()) {
                    MsgBean event = new MsgBean(Constants.CLEAR_ALL_VIDEOS, null);
                    EventBus.getDefault().post(event);
                } else {
                    // apply writes the position asynchronously under PLAYER_POS_X and
                    // PLAYER_POS_Y.
                    mPreferences.edit().putInt(Constants.PLAYER_POS_X, mPlayerParams.x)
                            .putInt(Constants.PLAYER_POS_Y, mPlayerParams.y).apply();
                }
                break;
        }
        return true;
    }

    /**
     * True when the player's bottom edge reaches the delete strip's top: a player at y 1500 with
     * height 300 ends at 1800, which passes a strip at 1750.
     */
    private boolean checkToDeletePlayer() {
        boolean flag = false;
        int[] locationPlayer = new int[2];
        mPlayerLayout.getLocationOnScreen(locationPlayer);
        int[] locationDelete = new int[2];
        mDeleteLayout.getLocationOnScreen(locationDelete);
        final int Y_PLAYER = locationPlayer[1];//悬窗view的Y坐标
        final int PLAYER_HEIGHT = mPlayerLayout.getHeight();//悬窗view的高度
        final int Y_DELETE = locationDelete[1];//删除区域view的Y坐标
        if (Y_PLAYER + PLAYER_HEIGHT >= Y_DELETE) {
            flag = true;
        }
        return flag;
    }

    /**
     * True when the player's top is at or above the saving strip's bottom: a strip at y 0 with
     * height 200 ends at 200, so a player at 180 counts.
     */
    private boolean checkToSavingPower() {
        boolean flag = false;
        int[] locationPlayer = new int[2];
        mPlayerLayout.getLocationOnScreen(locationPlayer);
        int[] locationSaving = new int[2];
        mSavingLayout.getLocationOnScreen(locationSaving);
        final int Y_PLAYER = locationPlayer[1];//悬窗view的Y坐标
        final int Y_SAVING = locationSaving[1];//省电区域view的Y坐标
        final int SAVING_HEIGHT = mSavingLayout.getHeight();//省电区域view的高度
        if (Y_PLAYER <= Y_SAVING + SAVING_HEIGHT) {
            flag = true;
        }
        return flag;
    }

    /**
     * Example: pressing at finger 100,100 with the window at 50,400 and moving to 130,90 gives x
     * 80 and y 390, which is then clamped to 0..screen size minus player size on each axis.
     */
    private void updatePlayerWindowManagerPosition() {
        float x = mTouchX - mStartX + mDwmX;
        float y = mTouchY - mStartY + mDwmY;//计算移动距离，由于每次都是从ACTION_DOWN中的x，y坐标开始的，
        //因此mTouchY - mStartY（每次MotionEvent都不同）就是每次移动的距离了,mDwmX，mDwmY是悬浮窗按下时的坐标
        int dwmX = (int) (x);
        int dwmY = (int) (y);
        int winX = UIUtils.getWindowSize(mService)[0];//窗口的宽度
        int winY = UIUtils.getWindowSize(mService)[1];//窗口高度
        int maxX = winX - mPlayerLayout.getWidth(); //水平最大值
        int maxY = winY - mPlayerLayout.getHeight();//垂直最大值
        dwmX = Math.max(dwmX, 0);
        dwmX = Math.min(dwmX, maxX);//x最大可取值为maxX
        mPlayerParams.x = dwmX;
        dwmY = Math.max(dwmY, 0);
        dwmY = Math.min(dwmY, maxY);//y最大可取值为maxY
        mPlayerParams.y = dwmY;
        mWindowManager.updateViewLayout(mPlayerLayout, mPlayerParams);//对View更新布局
    }

    private void openApp(boolean toSavingMode) {
        openActivity(toSavingMode, MainActivity.class);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the service context, and
     * CLEAR_TOP reuses an existing instance. The PendingIntent uses request code 1000 with
     * FLAG_UPDATE_CURRENT, so its extras replace those of an earlier one with that code; if
     * sending is canceled, the intent is started directly instead.
     */
    public void openActivity(boolean toSavingMode, Class activityClass) {
        Intent intent = new Intent(mService, activityClass);
        intent.putExtra(Constants.ENTER_SAVING_MODE, toSavingMode);
        intent.putExtra(Constants.ENTER_FROM_SERVICE, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mService, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException canceledException) {
            canceledException.printStackTrace();
            mService.startActivity(intent);
        }
    }
}
