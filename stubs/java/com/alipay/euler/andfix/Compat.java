package com.alipay.euler.andfix;

/**
 * Stand-in for AndFix's device check. Method replacement needs AndFix's native library, which is not
 * here, so no device is supported.
 */
public class Compat {

    public static boolean isSupport() {
        return false;
    }
}
