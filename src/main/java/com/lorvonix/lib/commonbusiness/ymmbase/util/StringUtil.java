/*
 * String helpers: number display without trailing zeros, integer parsing through
 * com.lorvonix.lib.util.StringUtil, phone masking, and input checks. The checks match the whole
 * string against patterns held in ConstantsUtil. A null string fails every check.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.math.BigDecimal;

public final class StringUtil {

    private StringUtil() {
    }

    /** The number without trailing zeros, e.g. 9.60 gives "9.6" and 12.0 gives "12". */
    public static String stripZero(double value) {
        // Going through String.valueOf keeps the short decimal form. new BigDecimal(9.6) would
        // carry the full binary expansion. NaN or infinite values throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    public static String stripZero(String value) {
        try {
            // Surrounding spaces are trimmed before parsing. On any failure, including null, the
            // original value is returned untrimmed: "abc" stays "abc".
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    public static int toInt(String s) {
        return com.lorvonix.lib.util.StringUtil.toInt(s);
    }

    public static int toInt(String s, int defaultValue) {
        return com.lorvonix.lib.util.StringUtil.toInt(s, defaultValue);
    }

    public static long toLong(String s) {
        return com.lorvonix.lib.util.StringUtil.toLong(s);
    }

    /** 13812345678 becomes 138****5678; anything shorter than 11 characters is returned as is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters and puts exactly four stars between them. A
        // 14-character value therefore comes back as 11 characters.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static boolean matches(String s, String regex) {
        // String.matches tests the whole string, not a substring.
        return s != null && s.matches(regex);
    }

    public static boolean checkPhone(String s) {
        // Phone numbers and login accounts use the same REGEX_NUM pattern.
        return matches(s, ConstantsUtil.REGEX_NUM);
    }

    public static boolean checkLoginAccount(String s) {
        return matches(s, ConstantsUtil.REGEX_NUM);
    }

    public static boolean checkVerifyCode(String s) {
        return matches(s, ConstantsUtil.REGEX_VERIFY_CODE);
    }

    public static boolean checkTruckNumber(String s) {
        return matches(s, ConstantsUtil.REGEX_TRUCK_NUMBER);
    }

    public static boolean checkChineseName(String s) {
        return matches(s, ConstantsUtil.REGEX_CHINESE_NAME);
    }

    public static boolean checkLandLines(String s) {
        return matches(s, ConstantsUtil.REGEX_LAND_LINES);
    }

    public static boolean checkIdentification(String s) {
        return matches(s, ConstantsUtil.REGEX_IDENTIFICATION);
    }

    public static boolean checkIsTelephoneChinaMobileOrNot(String s) {
        return matches(s, ConstantsUtil.REGEX_CHINA_MOBILE_TELEPHONE);
    }
}
