/*
 * Converts between display strings and numbers. The format methods round to one decimal and drop a
 * zero fraction. The parse methods turn empty, null or malformed text into zero and log malformed
 * input instead of throwing.
 */
package com.fentadex.logistics;

import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;

import java.text.DecimalFormat;

public class NumberUtils {

    private static final String FORMAT_PATTERN = "#.0";

    private NumberUtils() {
    }

    /**
     * 将double类型的数值转换为字符串，保留一位小数，
     * 小数部分为0时去掉小数点，如：“154.0”->154。
     *
     * @param value 待处理的数值对象
     * @return 处理后的数值字符串
     */
    public static String formatDouble(double value) {
        // DecimalFormat rounds half-even by default, so 12.34 becomes "12.3" before trimDecimal
        // adjusts the text.
        return trimDecimal(new DecimalFormat(FORMAT_PATTERN).format(value));
    }

    /**
     * 将float类型的数值转换为字符串，保留一位小数，
     * 小数部分为0时去掉小数点，如：“154.0”->154。
     *
     * @param value 待处理的数值对象
     * @return 处理后的数值字符串
     */
    public static String formatFloat(float value) {
        return trimDecimal(new DecimalFormat(FORMAT_PATTERN).format(value));
    }

    /**
     * 补全以小数点开头的数值，并去掉“.0”。
     *
     * @param value 格式化后的数值字符串
     * @return 用于显示的数值
     */
    private static String trimDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // The "#.0" pattern omits a leading zero, so 0.5 formats as ".5" and becomes "0.5" here; 0
        // formats as ".0", becomes "0.0" and ends as "0" after the next step.
        if (value.startsWith(".")) {
            value = value.replace(".", "0.");
        }

        // With one decimal place a zero fraction appears as ".0", so "154.0" becomes "154" while
        // "154.5" stays as it is.
        value = value.replace(".0", "");

        return value;
    }

    /**
     * 字符串转换为双精度数字
     *
     * @param value 字符串
     * @return 数字
     */
    public static double parseDouble(String value) {
        double numVal = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                numVal = Double.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils.e("can't parse " + value + " to a number.");
            }
        }
        return numVal;
    }

    /**
     * 字符串转换为Float数字
     *
     * @param value 字符串
     * @return 数字
     */
    public static float parseFloat(String value) {
        float numVal = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                numVal = Float.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils.e("can't parse " + value + " to a number.");
            }
        }
        return numVal;
    }

    /**
     * 字符串转换为int数字
     *
     * @param value 字符串
     * @return 数字
     */
    public static int parseInt(String value) {
        int numVal = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Integer.valueOf rejects decimals, so "1.5" yields 0 just as "abc" does; null
                // also yields 0 because TextUtils.isEmpty treats it as empty.
                numVal = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtils.e("can't parse " + value + " to a number.");
            }
        }
        return numVal;
    }

}
