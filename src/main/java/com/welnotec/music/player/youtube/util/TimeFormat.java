/*
 * Turns a millisecond count into clock text, dropping partial seconds.
 */
package com.welnotec.music.player.youtube.util;

import java.util.Locale;

public class TimeFormat {

    /**
     * Milliseconds as clock text: "04:13", or "1:02:03" from one hour on.
     */
    public static String durationFormat(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        // Example: 3723000 ms is 3723 s, which gives 1 hour, 2 minutes and 3 seconds, so
        // "1:02:03".
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
