/*
 * Parses numbers from strings with fallbacks, builds random alphanumeric strings and checks plate
 * numbers.
 */
package com.lorvonix.lib.util;

import java.util.Random;

public final class StringUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    private StringUtil() {
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // Surrounding spaces are trimmed; null (through the NullPointerException), empty text,
            // non-digits and values beyond int range all return defaultValue, e.g. " 42 " gives
            // 42, while "3000000000" gives the default.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String s) {
        return toLong(s, 0L);
    }

    public static long toLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            // No default parameter here, so failure gives 0; text such as "NaN" parses and is
            // returned as it is.
            return 0;
        }
    }

    public static String getRandomString(int length) {
        // Each character is drawn uniformly from 62 letters and digits; length 0 gives "", and a
        // negative length throws from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** A Chinese licence plate: province character, letter, five letters or digits. */
    public static boolean checkTruckNumber(String s) {
        return s != null && s.matches("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5}$");
    }
}
