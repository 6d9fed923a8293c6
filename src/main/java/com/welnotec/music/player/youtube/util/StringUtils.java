package com.welnotec.music.player.youtube.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns the text with every match of the pattern removed.
     */
    public static String filter(String text, Pattern pattern) {
        return pattern.matcher(text).replaceAll("");
    }

    /**
     * Returns the text as a URL query value, e.g. "rain & moon" gives "rain+%26+moon".
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
