package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welnotec.music.player.R;

import ezy.assist.compat.SettingsCompat;

/**
 * A bottom sheet that can show above the floating YouTube player.
 */
public class AlertBottomSheet extends BottomSheetDialog {

    public AlertBottomSheet(@NonNull Context context) {
        super(context);
    }

    /**
     * The screens reuse one sheet for each row's menu: the new content replaces the last one, which
     * material 1.1.0 would keep beneath it, where taps on hidden rows would reach it.
     */
    @Override
    public void setContentView(View view) {
        View sheet = findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            ((ViewGroup) sheet).removeAllViews();
        }
        super.setContentView(view);
    }

    /**
     * Makes the sheet an overlay window, as CustomDialog does for its dialogs. Without the
     * draw-over-other-apps grant such a window cannot be shown, so the type is then kept.
     */
    public void setAlertWindowType() {
        if (getWindow() == null || !SettingsCompat.canDrawOverlays(getContext())) {
            return;
        }
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
}
