/*
 * Caches per package whether the app is installed, so repeated checks ask AppUtil only once.
 * refresh() empties the cache, which pickAndFlagShowed calls after building its candidates. Both
 * methods lock on the class.
 */
package promote.core;

import android.content.Context;

import com.obdatra.app.lib.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Installed-package checks, cached until refresh().
 */
public class AppInstallUtil {
    private static final Map<String, Boolean> sInstalled = new HashMap<>();

    public static synchronized boolean isInstalled(Context context, String pkg) {
        Boolean installed = sInstalled.get(pkg);
        if (installed == null) {
            installed = AppUtil.isAppInstalled(context, pkg);
            sInstalled.put(pkg, installed);
        }
        return installed;
    }

    public static synchronized void refresh() {
        sInstalled.clear();
    }
}
