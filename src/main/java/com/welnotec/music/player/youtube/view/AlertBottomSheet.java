package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ezy.assist.compat.SettingsCompat;

/**
 * A bottom sheet that can show above the floating YouTube player.
 */
public class AlertBottomSheet extends BottomSheetDialog {

    public AlertBottomSheet(@NonNull Context context) {
        super(context);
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
