// Stand-in for ezy.assist.compat.SettingsCompat (settingscompat): the overlay and write-settings
// permissions, on android.provider.Settings. Before API 23 both are granted at install.
package ezy.assist.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class SettingsCompat {
    private SettingsCompat() {
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system screen where the user lets this app modify system settings. */
    public static void manageWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
