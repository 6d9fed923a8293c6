/*
 * Reports whether a package is installed by asking the PackageManager for its info, counting a
 * null or empty name and a lookup that throws NameNotFoundException as not installed.
 */
package com.obdatra.app.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static boolean isAppInstalled(Context context, String pkg) {
        if (pkg == null || pkg.isEmpty())
            return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
