/*
 * Formats money amounts for display.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.math.BigDecimal;

public final class MoneyUtils {

    private MoneyUtils() {
    }

    /** An amount in yuan with at most two decimals and no trailing zeros, e.g. 12.5 or 30. */
    public static String getFormatString(double amount) {
        // Rounds half up to two places, then drops trailing zeros. 30.0 becomes 30.00, then 3E+1,
        // which toPlainString prints as "30".
        BigDecimal value = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Any amount that rounds to zero, such as -0.004 (which becomes -0.00), is returned as
        // plain "0".
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }
}
