// Stand-in for com.yanzhenjie.permission.AndPermission (a permission-request library): asks the
// platform for the overlay permission by opening its settings screen; the answer is then read with
// Settings.canDrawOverlays. Before API 23 the permission is granted at install.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public OverlayRequest overlay() {
        return new OverlayRequest(context);
    }

    public static final class OverlayRequest {
        private final Context context;

        OverlayRequest(Context context) {
            this.context = context;
        }

        public void start() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))
                return;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
