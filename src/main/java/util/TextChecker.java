/*
 * Turns StringUtil's phone, ID-card and plate patterns and NumberUtils' parsing into the yes/no
 * checks the older forms run before sending. It also makes the metre label shown for a truck
 * length. The three ID checks give the same answer under different names. Length, load and year
 * are held to fixed ranges, whose ends are spelled out below.
 */
package util;

import com.fentadex.logistics.NumberUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

/**
 * Input checks of the older screens, on the patterns of StringUtil (ConstantsUtil's regexes).
 */
public class TextChecker {

    /** A length in metres as the order screens show it: 9.6 gives "9.6米", 13.0 gives "13米". */
    public static String formatLength(double meters) {
        // formatDouble's output is used as it is, with the character for metres appended.
        return NumberUtils.formatDouble(meters) + "米";
    }

    public static boolean isPhoneNumber(String s) {
        return StringUtil.checkPhone(s);
    }

    public static boolean isIdCardNumber(String s) {
        return StringUtil.checkIdentification(s);
    }

    public static boolean isPersonalId(String s) {
        return StringUtil.checkIdentification(s);
    }

    public static boolean isValidPersonalId(String s) {
        return StringUtil.checkIdentification(s);
    }

    /** A truck plate: a province character, a letter, five letters or digits (e.g. 沪A12345). */
    public static boolean isTruckNumber(String s) {
        return StringUtil.checkTruckNumber(s);
    }

    /** A stored number is set once it is above 0 (an unset year or id is 0). */
    public static boolean hasValue(int value) {
        return value > 0;
    }

    /** A truck length in metres: a number above 0 and at most 30. */
    public static boolean isTruckLength(String s) {
        // The top bound is inclusive and 0 is excluded: "30" passes, while "0" and "30.1" fail.
        double length = NumberUtils.parseDouble(s);
        return length > 0 && length <= 30;
    }

    /** A truck load in tonnes: a number above 0 and at most 100. */
    public static boolean isTruckLoad(String s) {
        // In the same way, "100" passes, while "0" and "100.5" fail.
        double load = NumberUtils.parseDouble(s);
        return load > 0 && load <= 100;
    }

    /** A year of manufacture: four digits, not after this year and at most 30 years back. */
    public static boolean isTruckBirthYear(String s) {
        // The regex runs on the trimmed text, so four digits with spaces around them pass; the
        // trimmed text is parsed below so the spaces can't break parseInt.
        if (s == null || !s.trim().matches("^[0-9]{4}$")) {
            return false;
        }
        int year = Integer.parseInt(s.trim());
        int now = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // The lower bound is exclusive: with this year as N, the years N-29 through N pass and
        // N-30 fails.
        return year <= now && year > now - 30;
    }
}
