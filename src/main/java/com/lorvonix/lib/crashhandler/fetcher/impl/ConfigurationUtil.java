/*
 * Turns the integer fields of an Android Configuration into the names of the matching
 * Configuration constants, so reports carry readable text. Each method handles one field. The
 * single-valued ones switch on the value directly, while getScreenlayout and getUiModeString first
 * split a packed field with the platform masks and describe each part. Values no case matches fall
 * back to an UNDEFINED name, to the bare number, or to nothing, depending on the method.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.res.Configuration;

public class ConfigurationUtil {

    /**
     * Takes a Configuration.navigation value despite the parameter name, e.g. NAVIGATION_DPAD
     * gives "NAVIGATION_DPAD".
     */
    public static String getNavigationString(int keyBoard) {
        String keyString;
        switch (keyBoard) {
            case Configuration.NAVIGATION_NONAV: {
                keyString = "NAVIGATION_NONAV";
                break;
            }
            case Configuration.NAVIGATION_DPAD: {
                keyString = "NAVIGATION_DPAD";
                break;
            }
            case Configuration.NAVIGATION_TRACKBALL: {
                keyString = "NAVIGATION_TRACKBALL";
                break;
            }
            case Configuration.NAVIGATION_WHEEL: {
                keyString = "NAVIGATION_WHEEL";
                break;
            }
            case Configuration.NAVIGATION_UNDEFINED: {
                keyString = "NAVIGATION_UNDEFINED";
                break;
            }
            // Any value outside the known constants is reported as undefined, so the result cannot
            // tell an unknown value from a real undefined one.
            default: {
                keyString = "NAVIGATION_UNDEFINED";
            }
        }
        return keyString;
    }


    /**
     * Maps Configuration.orientation; ORIENTATION_UNDEFINED and any value other than the listed
     * constants both give "ORIENTATION_UNDEFINED".
     */
    public static String getOrientationString(int orientation) {
        String orientationString;
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED: {
                orientationString = "ORIENTATION_UNDEFINED";
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                orientationString = "ORIENTATION_PORTRAIT";
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                orientationString = "ORIENTATION_LANDSCAPE";
                break;
            }
            default: {
                orientationString = "ORIENTATION_UNDEFINED";
            }
        }
        return orientationString;
    }


    /**
     * Maps Configuration.navigationHidden the same way, with unknown values folded into the
     * UNDEFINED name.
     */
    public static String getNavigationHideString(int navigationHidden) {
        String navigationHiddenString;
        switch (navigationHidden) {
            case Configuration.NAVIGATIONHIDDEN_NO: {
                navigationHiddenString = "NAVIGATIONHIDDEN_NO";
                break;
            }
            case Configuration.NAVIGATIONHIDDEN_YES: {
                navigationHiddenString = "NAVIGATIONHIDDEN_YES";
                break;
            }
            case Configuration.NAVIGATIONHIDDEN_UNDEFINED: {
                navigationHiddenString = "NAVIGATIONHIDDEN_UNDEFINED";
                break;
            }
            default: {
                navigationHiddenString = "NAVIGATIONHIDDEN_UNDEFINED";
            }
        }
        return navigationHiddenString;
    }

    /**
     * Maps Configuration.hardKeyboardHidden and returns a name string like the other methods,
     * folding unknown values into the UNDEFINED name.
     */
    public static String getHardKeyboardHidden(int hardKeyboardHidden) {
        String hardKeyboardHiddenString;
        switch (hardKeyboardHidden) {
            case Configuration.HARDKEYBOARDHIDDEN_NO: {
                hardKeyboardHiddenString = "HARDKEYBOARDHIDDEN_NO";
                break;
            }
            case Configuration.HARDKEYBOARDHIDDEN_YES: {
                hardKeyboardHiddenString = "HARDKEYBOARDHIDDEN_YES";
                break;
            }
            case Configuration.HARDKEYBOARDHIDDEN_UNDEFINED: {
                hardKeyboardHiddenString = "HARDKEYBOARDHIDDEN_UNDEFINED";
                break;
            }
            default: {
                hardKeyboardHiddenString = "HARDKEYBOARDHIDDEN_UNDEFINED";
            }
        }
        return hardKeyboardHiddenString;
    }


    /**
     * Describes the packed screenLayout field as four parts joined by "+", in the order layout
     * direction, size, long, round. Each part is isolated with its mask before matching. Example:
     * a left-to-right, normal-size screen that is not long and not round gives
     * "SCREENLAYOUT_LAYOUTDIR_LTR+SCREENLAYOUT_SIZE_NORMAL+SCREENLAYOUT_LONG_NO+SCREENLAYOUT_ROUND_NO".
     */
    public static String getScreenlayout(int screenlayout){
        StringBuilder strScreenLayout = new StringBuilder();

        // These switches have no default, so a part with no listed case, such as an undefined
        // size, long or round value, adds no text. The three "+" separators are appended in every
        // case, so such a part leaves two "+" signs side by side.
        switch (screenlayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) {
            case Configuration.SCREENLAYOUT_LAYOUTDIR_LTR: {
                strScreenLayout.append("SCREENLAYOUT_LAYOUTDIR_LTR");
                break;
            }
            case Configuration.SCREENLAYOUT_LAYOUTDIR_RTL: {
                strScreenLayout.append("SCREENLAYOUT_LAYOUTDIR_RTL");
                break;
            }
            case Configuration.SCREENLAYOUT_LAYOUTDIR_UNDEFINED: {
                strScreenLayout.append("SCREENLAYOUT_LAYOUTDIR_UNDEFINED");
                break;
            }
        }
        strScreenLayout.append("+");

        // Size is compared after masking, so the bits of the other parts cannot change which case
        // matches.
        switch (screenlayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                strScreenLayout.append("SCREENLAYOUT_SIZE_SMALL");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                strScreenLayout.append("SCREENLAYOUT_SIZE_NORMAL");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                strScreenLayout.append("SCREENLAYOUT_SIZE_LARGE");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                strScreenLayout.append("SCREENLAYOUT_SIZE_XLARGE");
                break;
            }
        }

        strScreenLayout.append("+");
        switch (screenlayout & Configuration.SCREENLAYOUT_LONG_MASK) {
            case Configuration.SCREENLAYOUT_LONG_NO: {
                strScreenLayout.append("SCREENLAYOUT_LONG_NO");
                break;
            }
            case Configuration.SCREENLAYOUT_LONG_YES: {
                strScreenLayout.append("SCREENLAYOUT_LONG_YES");
                break;
            }
        }

        strScreenLayout.append("+");
        switch (screenlayout & Configuration.SCREENLAYOUT_ROUND_MASK) {
            case Configuration.SCREENLAYOUT_ROUND_NO: {
                strScreenLayout.append("SCREENLAYOUT_ROUND_NO");
                break;
            }
            case Configuration.SCREENLAYOUT_ROUND_YES: {
                strScreenLayout.append("SCREENLAYOUT_ROUND_YES");
                break;
            }
        }


        return strScreenLayout.toString();
    }

    /**
     * Maps Configuration.touchscreen; unlike the navigation methods, an unknown value is written
     * as its decimal digits rather than an UNDEFINED name.
     */
    public static String getTouchScreenString(int touchScreen){
        StringBuilder touchScreenString = new StringBuilder();
        switch (touchScreen) {
            case Configuration.TOUCHSCREEN_UNDEFINED: {
                touchScreenString.append("TOUCHSCREEN_UNDEFINED");
                break;
            }
            case Configuration.TOUCHSCREEN_NOTOUCH: {
                touchScreenString.append("TOUCHSCREEN_NOTOUCH");
                break;
            }
            case Configuration.TOUCHSCREEN_STYLUS: {
                touchScreenString.append("TOUCHSCREEN_STYLUS");
                break;
            }
            case Configuration.TOUCHSCREEN_FINGER: {
                touchScreenString.append("TOUCHSCREEN_FINGER");
                break;
            }
            default: {
                touchScreenString.append(touchScreen);
            }
        }
        return touchScreenString.toString();
    }

    /**
     * Describes Configuration.uiMode as the type name immediately followed by the night name, with
     * no separator, e.g. "UI_MODE_TYPE_NORMALUI_MODE_NIGHT_NO".
     */
    public static String getUiModeString(int uimode){

        StringBuilder uiModeString = new StringBuilder();
        switch (uimode & Configuration.UI_MODE_TYPE_MASK) {
            case Configuration.UI_MODE_TYPE_UNDEFINED: {
                uiModeString.append("UI_MODE_TYPE_UNDEFINED");
                break;
            }
            case Configuration.UI_MODE_TYPE_NORMAL: {
                uiModeString.append("UI_MODE_TYPE_NORMAL");
                break;
            }
            case Configuration.UI_MODE_TYPE_DESK: {
                uiModeString.append("UI_MODE_TYPE_DESK");
                break;
            }
            case Configuration.UI_MODE_TYPE_CAR: {
                uiModeString.append("UI_MODE_TYPE_CAR");
                break;
            }
            case Configuration.UI_MODE_TYPE_TELEVISION: {
                uiModeString.append("UI_MODE_TYPE_TELEVISION");
                break;
            }
            case Configuration.UI_MODE_TYPE_APPLIANCE: {
                uiModeString.append("UI_MODE_TYPE_APPLIANCE");
                break;
            }
            case Configuration.UI_MODE_TYPE_WATCH: {
                uiModeString.append("UI_MODE_TYPE_WATCH");
                break;
            }
            // An unlisted type is appended as the masked number only, so the night bits do not
            // leak into it.
            default: {
                uiModeString.append(uimode & Configuration.UI_MODE_TYPE_MASK);
            }
        }

        // The night bits are masked separately from the type bits, so each switch sees only its
        // own part of the packed value.
        switch (uimode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED: {
                uiModeString.append("UI_MODE_NIGHT_UNDEFINED");
                break;
            }
            case Configuration.UI_MODE_NIGHT_NO: {
                uiModeString.append("UI_MODE_NIGHT_NO");
                break;
            }
            case Configuration.UI_MODE_NIGHT_YES: {
                uiModeString.append("UI_MODE_NIGHT_YES");
                break;
            }
            default: {
                uiModeString.append(uimode & Configuration.UI_MODE_NIGHT_MASK);
            }
        }
        return  uiModeString.toString();
    }

}
