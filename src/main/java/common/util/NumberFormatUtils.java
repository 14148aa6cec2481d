/*
 * Formats numbers with at most one decimal place and drops a trailing .0. It also parses strings
 * to numbers and returns 0 for empty or unparseable input.
 */
package common.util;

import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * One fraction digit and no forced integer digit, so 0.5 formats as .5 before trimZeros
     * repairs it.
     */
    private static final String DECIMAL_PATTERN = "#.0";

    private NumberFormatUtils() {
    }

    public static String formatDouble(double num) {
        DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN);
        // E.g. 0 formats as .0, trimZeros turns that into 0.0 and then into 0.
        return trimZeros(df.format(num));
    }

    public static String formatFloat(float num) {
        DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN);
        return trimZeros(df.format(num));
    }

    private static String trimZeros(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.startsWith(".")) {
                // Restores the leading zero, e.g. .5 becomes 0.5.
                s = s.replace(".", "0.");
            }
            // Drops a whole-number tail, e.g. 10.0 becomes 10, while 2.5 is left alone.
            s = s.replace(".0", "");
        } else {
            s = "";
        }
        return s;
    }

    public static double parseDouble(String weight) {
        double ret = 0;
        // Null or empty input returns 0 without logging.
        if (!TextUtils.isEmpty(weight)) {
            try {
                ret = Double.valueOf(weight);
            } catch (NumberFormatException e) {
                // Bad input is logged and 0 is returned, so callers cannot tell it apart from a
                // real 0; parseFloat and parseInt follow the same rule.
                LogUtils.e("can't parse " + weight + " to a number.");
            }
        }
        return ret;
    }

    public static float parseFloat(String weight) {
        float ret = 0;
        if (!TextUtils.isEmpty(weight)) {
            try {
                ret = Float.valueOf(weight);
            } catch (NumberFormatException e) {
                LogUtils.e("can't parse " + weight + " to a number.");
            }
        }
        return ret;
    }

    public static int parseInt(String weight) {
        int ret = 0;
        if (!TextUtils.isEmpty(weight)) {
            try {
                ret = Integer.valueOf(weight);
            } catch (NumberFormatException e) {
                LogUtils.e("can't parse " + weight + " to a number.");
            }
        }
        return ret;
    }
}
