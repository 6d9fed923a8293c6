package com.welnotec.music.player.youtube.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns the text with every match of the pattern removed.
     */
    public static String filter(String text, Pattern pattern) {
        return pattern.matcher(text).replaceAll("");
    }
}
