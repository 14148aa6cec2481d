/*
 * Static helpers for byte and integer conversion, hex and GBK text, MAC address checks,
 * timestamps, checksums and file access, plus the file logging that BleProtocol uses for its
 * traffic. The methods keep no state and do not depend on each other. I/O and encoding exceptions
 * are caught and printed, and the method then returns null or a default value.
 */
package com.lannovio.bluetooth.manage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ByteUtils {

    /**
     * Zeroes only the first length bytes; the rest of the array is untouched.
     */
    public static void clearBytes(byte[] array, int length) {
        for (int i = 0; i < length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Uses start as a count of bytes read from index 0, from 1 to 4, taken as little-endian; any
     * other count gives 0. For example {0x34, 0x12} with 2 gives 0x1234.
     */
    public static int bytesToIntLe(byte[] bytes, int start) {
        int result = 0;
        if (start > 0 && start <= 4) {
            for (int i = start - 1; i >= 0; i--) {
                result = bytes[i] & 0xff | result << 8;
            }
        }
        return result;
    }

    /**
     * Same as bytesToIntLe but big-endian: {0x12, 0x34} with 2 gives 0x1234.
     */
    public static int bytesToIntBe(byte[] bytes, int start) {
        int result = 0;
        if (start > 0 && start <= 4) {
            for (int i = 0; i < start; i++) {
                result = bytes[i] & 0xff | result << 8;
            }
        }
        return result;
    }

    /**
     * Least significant byte first; the cast to byte keeps only the low eight bits, so the
     * sign-extending shift on the top byte does not change the result.
     */
    public static byte[] intToLeBytes(int val) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (val & 0xff);
        buf[1] = (byte) ((val & 0xff00) >> 8);
        buf[2] = (byte) ((val & 0xff0000) >> 16);
        buf[3] = (byte) ((0xff000000 & val) >> 24);
        return buf;
    }

    /**
     * Eight bytes, little-endian, lowest byte at index 0.
     */
    public static byte[] longToBytes(long val) {
        byte[] buf = new byte[8];
        for (int i = 0; i < 8; i++) {
            buf[i] = (byte) ((val >> (8 * i)) & 0xffL);
        }
        return buf;
    }

    /**
     * Most significant byte first, the reverse order of intToLeBytes.
     */
    public static byte[] intToBeBytes(int val) {
        byte[] buf = new byte[4];
        buf[3] = (byte) (val & 0xff);
        buf[2] = (byte) ((val & 0xff00) >> 8);
        buf[1] = (byte) ((val & 0xff0000) >> 16);
        buf[0] = (byte) ((0xff000000 & val) >> 24);
        return buf;
    }

    /**
     * Parses pairs of hex digits in either case into bytes, high nibble first. Returns null for
     * null, for fewer than two characters, or on any non-hex character. With an odd length the
     * final digit is dropped, so "ABC" gives the one byte 0xAB.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() / 2 == 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        boolean b = true;
        byte temp_bin = 0;
        int pos = 0;
        for (int i = 0; i < hex.length(); i++) {
            // b flips on each character: false marks a high nibble to hold, true completes a byte.
            b = !b;
            byte bin = 0;
            char c = hex.charAt(i);
            if (c >= '0' && c <= '9') {
                bin = (byte) (c - '0');
            } else if (c >= 'a' && c <= 'f') {
                bin = (byte) ((c - 'a') + 10);
            } else if (c >= 'A' && c <= 'F') {
                bin = (byte) ((c - 'A') + 10);
            } else {
                return null;
            }
            if (!b) {
                temp_bin = bin;
            } else {
                temp_bin <<= 4;
                bin |= temp_bin;
                result[pos] = bin;
                ++pos;
            }
        }
        return result;
    }

    /**
     * Renders count bytes from start as upper-case hex, two characters per byte, and prints the
     * result; returns null when count is zero or negative.
     */
    public static String bytesToHexString(byte[] bytes, int start, int count) {
        String result = null;
        byte[] buf = new byte[count * 2];
        int idx = 0;
        byte[] hexChars = {(byte) '0', (byte) '1',
                (byte) '2', (byte) '3', (byte) '4', (byte) '5',
                (byte) '6', (byte) '7', (byte) '8', (byte) '9',
                (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
                (byte) 'E', (byte) 'F'};

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int received_data = 0;
                // Adds 256 to negative bytes so the value lies in 0 to 255 and both nibbles index
                // the table; -1 becomes 255 and prints as FF.
                if (bytes[start] >= 0) {
                    received_data = (int) bytes[start];
                } else {
                    received_data = (int) (bytes[start] + 256);
                }
                ++start;

                buf[idx++] = (byte) hexChars[received_data >> 4];
                buf[idx++] = (byte) hexChars[received_data & 0xF];
            }
            try {
                result = new String(buf, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            System.out.println("binToHex:" + result);
        }

        return result;
    }

    /**
     * Reads a NUL-terminated GBK string of at most maxLen bytes from start; returns null when the
     * first byte is already 0.
     */
    public static String readGbkString(byte[] bytes, int start, int maxLen) {
        String result = null;
        if (bytes[start] != 0) {
            int len = 0;
            while (len < maxLen && bytes[start + len] != 0)
                ++len;

            byte[] buf = new byte[len];
            System.arraycopy(bytes, start, buf, 0, len);
            try {
                result = new String(buf, "gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Encodes with GBK and prints the text and its length.
     */
    public static byte[] gbkStringToBytes(String val) {
        byte[] buf = null;
        try {
            buf = val.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("stringToByte:" + val + ",length=" + buf.length);
        return buf;
    }

    /**
     * Accepts exactly 17 characters, with colons at positions 2, 5, 8, 11 and 14 and hex digits of
     * either case everywhere else.
     */
    public static boolean isMacAddress(String address) {
        if (address == null || address.length() != 17) {
            return false;
        }
        for (int i = 0; i < 17; i++) {
            char c = address.charAt(i);
            boolean isSeparator = (i == 2 || i == 5 || i == 8
                    || i == 11 || i == 14);
            if (isSeparator) {
                if (c != ':') {
                    return false;
                }
            } else if (c < '0' || (c > '9' && c < 'A')
                    || (c > 'F' && c < 'a') || c > 'f') {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends one line, prefixed with a yyyy/MM/dd HH:mm:ss timestamp, to a fixed log file on
     * external storage, opening and closing the file on each call. Write errors are printed, and
     * the result is always 0.
     */
    public static int logBleMessage(String message) {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String timestamp = sdf.format(d);
        try {
            FileWriter fw = new FileWriter("/mnt/sdcard/ble_log.txt", true);
            fw.write(timestamp + "  " + message + "\r\n");
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as logBleMessage but without a timestamp, and into a separate file.
     */
    public static int logAuthMessage(String message) {
        try {
            FileWriter fw = new FileWriter("/mnt/sdcard/auth_log.txt", true);
            fw.write(message + "\r\n");
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Creates an empty file in the same external-storage directory if none exists; an existing
     * file is left as it is.
     */
    public static void createLogFile(String filename) {
        String path = "/mnt/sdcard/" + filename;
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the time with separators and then cuts them out, leaving 14 digits in yyyyMMddHHmmss
     * order.
     */
    public static String timestampNow() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String timestamp = sdf.format(d);
        String s = timestamp;

        return (s.substring(0, 4) + s.substring(5, 7) + s.substring(8, 10)
                + s.substring(11, 13) + s.substring(14, 16) + s.substring(17));
    }

    /**
     * An interrupt ends the sleep early and is only printed.
     */
    public static void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the first length bytes as unsigned values and returns the bitwise complement; bytes {1,
     * 2} sum to 3 and give -4.
     */
    public static int checksum(byte[] bytes, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += bytes[i] & 0xff;
        }
        return ~sum;
    }

    /**
     * Reads the whole file in a single read into an array sized by available(); returns null if
     * the file does not exist or cannot be opened.
     */
    public static byte[] readFileBytes(String filepath) {
        byte[] buf = null;
        File file = new File(filepath);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(filepath);
                try {
                    buf = new byte[fis.available()];
                    fis.read(buf);
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return buf;
    }
}
