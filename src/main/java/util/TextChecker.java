package util;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

/**
 * Input checks of the older screens, on the patterns of StringUtil (ConstantsUtil's regexes).
 */
public class TextChecker {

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
}
