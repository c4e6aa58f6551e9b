package com.zenlalio.android.gamecenter.util;

/**
 * Number parsing for server text: surrounding white space is ignored, and null or text that is
 * not a number gives 0.
 */
public class NumberUtils {

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    /** Like {@link #parseInt} but also takes a decimal such as "3.0", cutting off the fraction. */
    public static int parseNumber(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return (int) parseDouble(s);
        }
    }

    /** A rating score such as "4.5". */
    public static double parseScore(String s) {
        return parseDouble(s);
    }
}
