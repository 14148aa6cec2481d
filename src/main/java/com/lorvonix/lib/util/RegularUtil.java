/*
 * Checks phone-number formats with patterns that must match the whole string; null always fails.
 * E.g. 4001234567 passes check400800, while 0101234567 fails checkLandLines with only nine digits
 * after the 0.
 */
package com.lorvonix.lib.util;

public final class RegularUtil {

    private RegularUtil() {
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhone(String s) {
        return s != null && s.matches("^1[0-9]{10}$");
    }

    /** A landline with area code: 0 then 10 or 11 digits. */
    public static boolean checkLandLines(String s) {
        return s != null && s.matches("^0\\d{10,11}$");
    }

    /** A 400 or 800 service number: 10 digits. */
    public static boolean check400800(String s) {
        return s != null && s.matches("^[48]00\\d{7}$");
    }
}
