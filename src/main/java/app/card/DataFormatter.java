/*
 * Converts between strings, integers and money amounts in yuan and cents, pulls values out of URL
 * queries and flat JSON text, and builds padding and byte-length checks. Many methods catch their
 * own exceptions, report the input through Debugger.logError and return a fallback, so callers get
 * 0, an empty string or "0.00" rather than an exception. The fallbacks differ between methods, as
 * noted on each.
 */
package app.card;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFormatter {

    private static final String TAG = "DataFormatter";

    private static void logError(String string) {
        Debugger.logError(TAG, string);
    }

    public static boolean isNotEmpty(String string) {
        if (null == string || string.length() == 0)
            return false;
        else
            return true;
    }

    /**
     * Returns 0 both for null or empty input, without logging, and for unparsable text, after
     * logging, so 0 alone does not show which happened.
     */
    public static int stringToInt(String s) {
        int i = 0;
        if (null == s || s.length() == 0)
            return i;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            logError("str_to_int s=" + s);
        }

        return i;
    }

    public static String intToString(int i) {
        String s = "";
        try {
            s = String.valueOf(i);
        } catch (Exception e) {
            logError("int_to_str i=" + i);
        }
        return s;
    }

    /**
     * Null or empty input is logged and gives "0.00"; otherwise "12.5" becomes "12.50", rounded
     * half-even to two places as DecimalFormat does by default, with the default locale's decimal
     * separator.
     */
    public static String formatMoneyString(String str) {
        String result = "0.00";
        if (str == null || str.length() == 0) {
            logError("stringMoneyFormatYuan s=" + str);
            return result;
        }
        try {
            double d = Double.parseDouble(str);
            DecimalFormat format = new DecimalFormat("0.00");
            result = format.format(d);
        } catch (Exception e) {
            logError("stringMoneyFormatYuan s=" + str);
        }
        return result;
    }

    /**
     * Unlike formatMoneyString, a failure here returns an empty string instead of "0.00".
     */
    public static String formatMoneyDouble(double d) {
        String result = "";
        try {
            DecimalFormat format = new DecimalFormat("0.00");
            result = format.format(d);
        } catch (Exception e) {
            logError("stringMoneyFormatYuan yuan=" + d);
        }
        return result;
    }

    public static String formatCentToYuan(int cent) {
        String result = "";
        // Dividing by a double keeps the fraction: 1234 gives 12.34 and -5 gives -0.05.
        double d = cent / 100.00;
        try {
            DecimalFormat format = new DecimalFormat("0.00");
            result = format.format(d);
        } catch (Exception e) {
            logError("stringMoneyCentToYuan cent=" + cent);
        }
        return result;
    }

    public static String formatCentStringToYuan(String str) {
        String result = "0.00";
        if (str == null || str.length() == 0) {
            return result;
        }
        try {
            // parseInt requires whole cents, so "12.5" fails, is logged, and the result stays
            // "0.00".
            double d = ((double) Integer.parseInt(str)) / 100;
            DecimalFormat format = new DecimalFormat("0.00");
            result = format.format(d);
        } catch (Exception e) {
            logError("stringMoneyCentToYuan sCent=" + str);
        }
        return result;
    }

    public static String centToString(int cent) {
        String result = "";
        try {
            result = String.valueOf(cent);
        } catch (Exception e) {
            logError("stringMoneyCentString cent=" + cent);
        }
        return result;
    }

    public static int yuanToCent(String str) {
        int result = 0;
        try {
            double d = Double.parseDouble(str);
            // Rounding instead of truncating matters because 12.34 * 100 is 1233.9999999999998 in
            // double arithmetic; Math.round gives 1234 where a cast would give 1233. Null or
            // unparsable input is logged and yields 0.
            int cent = (int) Math.round(d * 100.00);
            result = cent;
        } catch (Exception e) {
            logError("stringMoneyYuanToCent s=" + str);
        }
        return result;
    }

    public static String findUrlParamValue(String url, String key) {
        try {
            // Everything after the first question mark is searched; without one, indexOf returns
            // -1 and the whole string is used. For example "a=1&b=2" with key b gives "2".
            String parmeters = url.substring(url.indexOf("?") + 1, url.length());
            String[] args = parmeters.split("&");
            for (int i = 0; i < args.length; i++) {
                String argument = args[i];
                String[] keyValues = argument.split("=");
                String keyName = keyValues[0];
                // A pair without an equals sign throws here, which ends the search with a logged
                // error and an empty result; a value holding a second equals sign is cut at it.
                String keyValue = keyValues[1];
                if (keyName.equals(key)) {
                    return keyValue;
                }
            }
        } catch (Exception e) {
            logError("urlFindValueByKey url=" + url);
        }
        return "";
    }

    public static String findJsonValue(String str, String key) {
        try {
            // Works only on flat objects: quotes and braces are removed, then pairs are split on
            // commas and colons, so {"a":"1","b":"x"} with key b gives "x", and a value containing
            // a comma or colon is cut short.
            str = str.replace("\"", "");
            str = str.replace("{", "");
            str = str.replace("}", "");
            String parmeters = str.substring(0, str.length());
            String[] args = parmeters.split(",");
            for (int i = 0; i < args.length; i++) {
                String argument = args[i];
                String[] keyValues = argument.split(":");
                String keyName = keyValues[0];
                String keyValue = keyValues[1];
                if (keyName.equals(key)) {
                    return keyValue;
                }
            }
        } catch (Exception e) {
            logError("jsonFindValueByKey url=" + str);
        }
        return "";
    }

    public static String getJsonString(JSONObject json, String key) {
        String value = "";
        try {
            if (json.has(key)) {
                value = json.getString(key);
            } else {
                // A missing key gives an empty string; it is logged unless the key is empty or is
                // valid_from.
                if (isNotEmpty(key) && !key.equals("valid_from")) {
                    logError("jsonGetString key(" + key + ") not found");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == value) {
            value = "";
        }
        return value;
    }

    public static String formatHistoryDate(String str) {
        try {
            str = str.replace("", " ");
            str = str.replace("+0800", "");
            return str;
        } catch (Exception e) {
            logError("historyDateFormat str=" + str);
        }
        return str;
    }

    /**
     * Appends '0' until the length reaches num, so "12" with 5 gives "12000"; strings already that
     * long are returned as they are.
     */
    public static String fillRightZeros(String str, int num) {
        int len = (null == str) ? 0 : str.length();
        try {
            while (len < num) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append("0");
                str = sb.toString();
                len = str.length();
            }
        } catch (Exception e) {
            logError("stringFillRight str=" + str);
        }
        return str;
    }

    /**
     * Fills the array with the encoded character '0' (0x30 in ASCII-compatible charsets), not with
     * zero bytes.
     */
    public static byte[] zeroBytes(int amount) {
        byte[] bytRes = new byte[amount];
        String szLast = "0";
        byte bytPading = szLast.getBytes()[0];
        for (int i = 0; i < amount; i++)
            bytRes[i] = bytPading;
        return bytRes;
    }

    public static String zeroString(int amount) {
        byte[] bytRes = new byte[amount];
        String szLast = "0";
        byte bytPading = szLast.getBytes()[0];
        for (int i = 0; i < amount; i++)
            bytRes[i] = bytPading;
        String str = "";
        try {
            str = new String(bytRes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Equal byte and character counts in the default charset mean every character encodes to one
     * byte; the length must then be 8 to 12.
     */
    public static boolean isEightToTwelveBytes(String str) {
        if (null == str)
            return false;
        if (str.getBytes().length != str.length())
            return false;
        if (str.getBytes().length < 8 || str.getBytes().length > 12)
            return false;

        return true;
    }

    /**
     * Counts bytes in the default charset, so a character that encodes to several bytes counts
     * more than once.
     */
    public static boolean isSixBytes(String str) {
        if (null == str)
            return false;
        if (str.getBytes().length != 6)
            return false;

        return true;
    }

    /**
     * 16进制的字符串表示转成字符串
     */
    public static String hexToString(String cardStr) {

        try {
            byte[] baKeyword = new byte[cardStr.length() / 2];
            for (int i = 0; i < baKeyword.length; i++) {
                baKeyword[i] = (byte) (0xff & Integer
                        .decode("" + cardStr.substring(i * 2, i * 2 + 2))
                        .intValue());
            }
            cardStr = new String(baKeyword, "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return cardStr;
    }

}
