package com;

/**
 * Small string building helpers.
 */
public class MessageBuilder {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder buildLabel(String label) {
        return new StringBuilder(label);
    }

    /** prefix + n, e.g. ("img_chart_", 3) gives "img_chart_3". */
    public static String buildResourceName(String prefix, int n) {
        return prefix + n;
    }

    /** dir must already end with "/". */
    public static String join(String dir, String name) {
        return dir + name;
    }
}
