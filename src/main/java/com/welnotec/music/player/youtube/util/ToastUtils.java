/*
 * Holds one process-wide static flag that any caller can read or write.
 */
package com.welnotec.music.player.youtube.util;

public class ToastUtils {

    public static boolean isJumpWhenMore;
}
