/*
 * Answers two questions about the running app from the passed context: whether a given service
 * class of this package is running, and what the SHA-1 fingerprint of its signing certificate is.
 * Both methods are static and keep no state.
 */
package com.welnotec.music.player.youtube.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.List;

public class ComponentUtils {

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Both the class name and the package must match, so a service with the same class
            // name in another app is not counted.
            if (serviceClass.getName().equals(info.service.getClassName())
                    && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * SHA-1 of the app's signing certificate as upper-case hex, or "" when it cannot be read.
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, even if the package lists several.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the byte into an int from 0 to 255, so -1 prints as FF rather than
                // FFFFFFFF; the 20 digest bytes give 40 characters.
                builder.append(String.format("%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
