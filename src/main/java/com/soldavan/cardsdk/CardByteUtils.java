package com.soldavan.cardsdk;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Convenience functions for manipulating card data.
 */
public final class CardByteUtils {
    /**
     * Uppercase digits, so every hex string built here is uppercase. Every index into this table
     * must stay within 0-15.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Static-only class.
     */
    private CardByteUtils() {
    }

    /**
     * Convert an int to a 4-byte big-endian array.
     * @param value value to convert
     * @return byte array for data value
     */
    public static byte[] intToBytes(int value) {
        // Big-endian order: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}. The unsigned shift and
        // mask keep exactly 8 bits per byte.
        byte[] arrayOfByte = new byte[4];
        arrayOfByte[0] = (byte) (0xFF & value >>> 24);
        arrayOfByte[1] = (byte) (0xFF & value >>> 16);
        arrayOfByte[2] = (byte) (0xFF & value >>> 8);
        arrayOfByte[3] = (byte) (value & 0xFF);
        return arrayOfByte;
    }


    /**
     * Reads length bytes from offset as a big-endian unsigned value; {0x01, 0x02} gives 258.
     * With more than 4 bytes only the last 4 remain, and 4 bytes with the top bit set give a
     * negative int.
     */
    public static int readInt(byte[] bytes, int offset, int length) {
        int i = 0;
        int j = offset;
        int k = offset + length;
        while (j < k) {
            // The 0xFF mask stops sign extension; without it, 0x80 would OR in 0xFFFFFF80.
            i = i << 8 | bytes[j] & 0xFF;
            j++;
        }
        return i;
    }

    /**
     * Parse part of a byte array as an int, reading backwards.
     *
     * @param bytes
     *            byte array to read from
     * @param offset
     *            array offset to start at, moving towards index 0
     * @param length
     *            number of bytes to read
     */
    public static int readIntReversed(byte[] bytes, int offset, int length) {
        int i = 0;
        int j = offset;
        int k = length;
        // Stops at index 0 even if fewer than length bytes were read. {0x01, 0x02} read from
        // offset 1 with length 2 gives 0x0201, and length 4 from offset 1 still reads only indexes
        // 1 and 0.
        while (j >= 0 && k > 0) {
            i = i << 8 | bytes[j] & 0xFF;
            j--;
            k--;
        }

        return i;

    }

    /**
     * Convert up to 4 bytes to an int.
     *
     * @param bytes
     *            bytes to parse
     */
    public static int bytesToInt(byte... bytes) {
        // Big-endian. An empty argument list gives 0, and more than 4 bytes keep only the last 4.
        int i = 0;
        for (byte b : bytes) {
            i = i << 8 | b & 0xFF;
        }
        return i;
    }

    /**
     * Convert a range of bytes to a hex string
     *
     * @param bytes byte array to convert
     * @param offset start index of bytes
     * @param length number of bytes
     */
    public static String bytesToHexString(byte[] bytes, int offset, int length) {
        // A zero or negative count returns "" rather than allocating a negative-size array.
        if (length > 0) {
            char[] arrayOfChar = new char[length * 2];
            int i = 0;
            int j = offset;
            int k = offset + length;

            while (j < k) {
                int m = bytes[j];
                int n = i + 1;
                // m holds a sign-extended byte, but the shift and 0xF mask still select the
                // correct high nibble.
                arrayOfChar[i] = HEX_DIGITS[(m >> 4 & 0xF)];
                i = n + 1;
                arrayOfChar[n] = HEX_DIGITS[(m & 0xF)];
                j++;
            }
            return new String(arrayOfChar);
        }
        return "";
    }

    /**
     * Reverses the byte order but keeps each byte's nibble order, so {0x12, 0x34} gives "3412". A
     * count of zero gives "" and a negative count throws.
     */
    public static String bytesToHexStringReversed(byte[] bytes, int offset, int length) {
        char[] arrayOfChar = new char[length * 2];

        int j = 0;

        int m = offset + length - 1; // end index
        int i1 = offset; // start index

        while (m >= i1) {
            int n = bytes[m];
            int k = j + 1;
            arrayOfChar[j] = HEX_DIGITS[(n >> 4 & 0xF)];
            j = k + 1;
            arrayOfChar[k] = HEX_DIGITS[(n & 0xF)];
            m--;
        }

        return new String(arrayOfChar);
    }

    /* method for parsing string to int with default value.
        use: in case string have invalid int value
        *
         param text: string to be parsed
         param rad: radix
         param def: default value for result in case parsing failed
      */
    public static int parseIntOrDefault(String text, int rad, int def) {
        int temp;
        try {
            // Any failure returns def, including null text, a bad digit, an invalid radix, or a
            // value outside int range such as "80000000" in radix 16.
            temp = Integer.valueOf(text, rad);
        } catch (Exception e) {
            temp = def;
        }
        return temp;
    }

    public static String formatTwoDecimals(float value) {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", value);
    }


    /**
     * Convert a byte array to a hex String
     *
     * @param bytes to convert
     * @return hex string of byte array
     */
    public static String bytesToHex(byte[] bytes) {
        // A null array throws inside the try and is returned as "".
        try {
            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = HEX_DIGITS[v >>> 4];
                hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts only the first length bytes. A length past the end of the array ends in the catch
     * and returns "".
     */
    public static String bytesToHexLength(byte[] bytes, int length) {
        try {
            char[] hexChars = new char[length * 2];
            for (int j = 0; j < length; j++) {
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = HEX_DIGITS[v >>> 4];
                hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * end is used as a byte count, not an end index. With start 2 and end 3, indexes 2, 3 and 4
     * are converted.
     */
    public static String bytesToHexRange(byte[] bytes, int start, int end) {
        try {
            char[] hexChars = new char[end * 2];
            int n = 0;
            for (int j = start; j < (end + start); j++) {
                int v = bytes[j] & 0xFF;
                hexChars[n * 2] = HEX_DIGITS[v >>> 4];
                hexChars[n * 2 + 1] = HEX_DIGITS[v & 0x0F];
                n++;
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Convert hex string to a byte array
     *
     * @param s hex-formatted string
     * @return byte array of string
     */
    public static byte[] hexToBytes(String s) {
        try {
            int len = s.length();
            // An odd length makes charAt(i + 1) run past the end; the exception is caught and null
            // is returned.
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String padString(String input, int length,
                                   String pad, boolean left, boolean cutFromRight) {
        // Only a single-character pad is accepted; any other pad, or a null input, gives null.
        if (input == null || pad == null || pad.length() != 1) {
            return null;
        }

        int strLen = input.length();
        if (length > strLen) {
            StringBuffer padStr = new StringBuffer();
            if (!left) {
                padStr.append(input);
            }

            for (int i = 0; i < length - strLen; i++) {
                padStr.append(pad);
            }

            if (left) {
                padStr.append(input);
            }

            return padStr.toString();
        } else {
            // When input is at least length long and cutFromRight is set, only the last length
            // characters are kept ("12345" with 3 gives "345"); otherwise input comes back
            // unchanged.
            if (cutFromRight) {
                return input.substring(strLen - length, strLen);
            } else {
                return input;
            }
        }
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    public static <T> T requireNonNull(T obj, String paramName) {
        if (obj == null) {
            // Throws IllegalArgumentException rather than NullPointerException, so handlers
            // written for NPE will not catch it.
            throw new IllegalArgumentException(paramName + " should not be null!");
        } else {
            return obj;
        }
    }

    // util functions to display proper date and time

    public static String currentTimestampMillis() {
        try {
            // Builds a new SimpleDateFormat on each call. Instances are not thread-safe and must
            // not be shared as static fields. Output is 17 digits in local time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date currentTime = new Date();
            String timeString = sdf.format(currentTime);
            return timeString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatRelativeDate(String timeStr, String defaultFormat) {
        try {
            if (timeStr == null) {
                return "";
            }
            String dayTimeStr = "";
            String posttime = timeStr;
            SimpleDateFormat sdfpost1 = new SimpleDateFormat(defaultFormat);
            // 待显示的时间
            java.util.Date posttimedate = sdfpost1.parse(posttime);
            // 当前时间
            java.util.Date curdate = new java.util.Date();

            // 比较日期的年
            SimpleDateFormat sdfCmpYear2 = new SimpleDateFormat("yyyy");
            // 比较日期的年月日
            SimpleDateFormat sdfCmpDate2 = new SimpleDateFormat("yyyy-MM-dd");

            // A time in the future gives a negative difference, so it falls into the
            // under-one-minute branch.
            long timediff = curdate.getTime() - posttimedate.getTime();
            // 今年年初
            java.util.Date preyear = new java.util.Date(sdfCmpYear2.parse(sdfCmpYear2.format(curdate)).getTime());
            // 今天零点
            java.util.Date predate = new java.util.Date(sdfCmpDate2.parse(sdfCmpDate2.format(curdate)).getTime());
            // 昨天零点
            java.util.Date predate1 = new java.util.Date(predate.getTime() - 86400000);
            // The order of checks matters. The before-this-year test runs first so older dates
            // show the year; the minute and hour branches come before the yesterday test. For
            // example, 150000 ms ago shows 2 minutes.
            if (posttimedate != null) {
                SimpleDateFormat dateFormatOfDisplay = new SimpleDateFormat("MM月dd日");
                if (posttimedate.before(preyear)) {
                    dateFormatOfDisplay = new SimpleDateFormat("yyyy年MM月dd日");
                    dayTimeStr = dateFormatOfDisplay.format(posttimedate);
                } else if (timediff < 60000) { // 一分钟内
                    dayTimeStr = "刚刚";
                } else if (timediff < 3600000) { // 1小时
                    dayTimeStr = ((int) (timediff / 60000)) + "分钟前";
                } else if (timediff < 86400000 && posttimedate.after(predate)) { // 1天内，今天
                    dayTimeStr = ((int) (timediff / (3600000))) + "小时前";
                } else if (posttimedate.after(predate1) && posttimedate.before(predate)) { // 昨天
                    dayTimeStr = "昨天" + (new SimpleDateFormat("HH:mm")).format(posttimedate);
                } else {
                    dateFormatOfDisplay = new SimpleDateFormat("MM月dd日");
                    dayTimeStr = dateFormatOfDisplay.format(posttimedate);
                }

            }

            return dayTimeStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unparsable timeStr or a bad pattern in defaultFormat ends here and returns "".
        return "";
    }

    public static boolean isTodayDate(String timeStr, String defaultFormat) {
        try {
            if (timeStr == null) {
                return false;
            }
            String posttime = timeStr;
            SimpleDateFormat sdfpost1 = new SimpleDateFormat(defaultFormat);
            // 待判断的时间
            java.util.Date posttimedate = sdfpost1.parse(posttime);
            // 当前时间
            java.util.Date curdate = new java.util.Date();

            // 比较日期的年
            SimpleDateFormat sdfCmpYear2 = new SimpleDateFormat("yyyy");
            // 比较日期的年月日
            SimpleDateFormat sdfCmpDate2 = new SimpleDateFormat("yyyy-MM-dd");

            long timediff = curdate.getTime() - posttimedate.getTime();
            // 今年年初
            java.util.Date preyear = new java.util.Date(sdfCmpYear2.parse(sdfCmpYear2.format(curdate)).getTime());
            // 当前日期
            java.util.Date predate = new java.util.Date(sdfCmpDate2.parse(sdfCmpDate2.format(curdate)).getTime());
            // 昨天零点
            java.util.Date predate1 = new java.util.Date(predate.getTime() - 86400000);
            if (posttimedate != null) {
                SimpleDateFormat dateFormatOfDisplay = new SimpleDateFormat("MM月dd日");
                if (posttimedate.before(preyear)) {
                    dateFormatOfDisplay = new SimpleDateFormat("yyyy年MM月dd日");
                    return false;
                } else if (!posttimedate.before(predate)) { // 当天
                    Log.d("TIME", "今天，显示时间:" + posttimedate);
                    return true;
                } else {
                    Log.d("TIME", "不是今天，显示时间:" + dateFormatOfDisplay.format(posttimedate));
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String currentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    public static String currentDateTimeCompact() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date currentTime = new Date();

            return sdf.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String currentUnixTime() {
        try {
            // Whole seconds; the millisecond remainder is dropped.
            return Long.toString(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String currentYear() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            return df.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Needs at least 14 characters in yyyyMMddHHmmss order, or substring throws
     * StringIndexOutOfBoundsException. Characters after the 14th are ignored.
     */
    public static String formatDateString(String dateString) {
        // 输入格式: yyyyMMddHHmmss
        return String.format("%s-%s-%s %s:%s:%s",
                dateString.substring(0, 4),
                dateString.substring(4, 6),
                dateString.substring(6, 8),
                dateString.substring(8, 10),
                dateString.substring(10, 12),
                dateString.substring(12, 14));
    }

}
