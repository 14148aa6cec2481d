package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * A wrapper over android.util.Log whose levels are all enabled until setDebugMode(false) is
 * called.
 */
public class LogUtil {

	private static boolean IS_ERR = true;
	private static boolean IS_DEBUG = true;
	private static boolean IS_WARN = true;
	private static boolean IS_INFO = true;
	private static boolean IS_VERBOSE = true;

	public static void setDebugMode(boolean isDebug) {
		// Only ever switches logging off. Passing true leaves the flags as they are, so once
		// disabled, logging stays off for the life of the process.
		if (isDebug == false) {
			IS_ERR = false;
			IS_DEBUG = false;
			IS_WARN = false;
			IS_INFO = false;
			IS_VERBOSE = false;
		}
	}

	/**
	 * Sends a debug log message.
	 * 
	 * @param tag
	 *            User-defined tag that indicates the source of a log message.
	 *            Usually, use the name of the class that's generating the log,
	 *            which you can get by calling
	 *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
	 *            on the class.
	 * @param text
	 *            The message you would like logged.
	 */
	public static void d(String tag, String text) {
		if (IS_DEBUG) {
			Log.d(tag, cleanStr(text));
		}
	}

	/**
	 * Sends a debug log message.
	 * 
	 * @param text
	 *            The message you would like logged.
	 */
	public static void d(Class<?> cls, String text) {
		if (IS_DEBUG) {
			// cls must not be null. An anonymous class has an empty simple name, so it logs with
			// an empty tag.
			Log.d(cls.getSimpleName(), cleanStr(text));
		}
	}

	/**
	 * Sends an info log message.
	 * 
	 * @param tag
	 *            User-defined tag that indicates the source of a log message.
	 *            Usually, use the name of the class that's generating the log,
	 *            which you can get by calling
	 *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
	 *            on the class.
	 * @param text
	 *            The message you would like logged.
	 */
	public static void i(String tag, String text) {
		if (IS_INFO) {
			Log.i(tag, cleanStr(text));
		}
	}

	/**
	 * Sends an info log message.
	 * 
	 * @param text
	 *            The message you would like logged.
	 */
	public static void i(Class<?> cls, String text) {
		if (IS_INFO) {
			Log.i(cls.getSimpleName(), cleanStr(text));
		}
	}

	/**
	 * Sends a warn log message.
	 * 
	 * @param tag
	 *            User-defined tag that indicates the source of a log message.
	 *            Usually, use the name of the class that's generating the log,
	 *            which you can get by calling
	 *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
	 *            on the class.
	 * @param text
	 *            The message you would like logged.
	 */
	public static void w(String tag, String text) {
		if (IS_WARN) {
			Log.w(tag, cleanStr(text));
		}
	}

	/**
	 * Sends a error log message.
	 * 
	 * @param tag
	 *            User-defined tag that indicates the source of a log message.
	 *            Usually, use the name of the class that's generating the log,
	 *            which you can get by calling
	 *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
	 *            on the class.
	 * @param text
	 *            The message you would like logged.
	 */
	public static void e(String tag, String text) {
		if (IS_ERR) {
			Log.e(tag, cleanStr(text));
		}
	}

    /**
     * Sends a error log message.
     *
     * @param tag
     *            User-defined tag that indicates the source of a log message.
     *            Usually, use the name of the class that's generating the log,
     *            which you can get by calling
     *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
     *            on the class.
     * @param text
     *            The message you would like logged.
     * @param tr
     */
    public static void e(String tag, String text, Throwable tr) {
        if (IS_ERR) {
            // The Throwable is passed on to Log.e as well, so its stack trace follows the cleaned
            // text.
            Log.e(tag, cleanStr(text), tr);
        }
    }

	/**
	 * Sends a warn log message.
	 * 
	 * @param text
	 *            The message you would like logged.
	 */
	public static void w(Class<?> cls, String text) {
		if (IS_WARN) {
			Log.w(cls.getSimpleName(), cleanStr(text));
		}
	}

	/**
	 * Sends a error log message.
	 * 
	 * @param text
	 *            The message you would like logged.
	 */
	public static void e(Class<?> cls, String text) {
		if (IS_ERR) {
			Log.e(cls.getSimpleName(), cleanStr(text));
		}
	}

    /**
     * 会保留error的堆栈信息在日志里面
     *
     * @param cls
     * @param text
     * @param tr
     */
    public static void e(Class<?> cls, String text, Throwable tr) {
        if (IS_ERR) {
            Log.e(cls.getSimpleName(), cleanStr(text), tr);
        }
    }

	/**
	 * Sends a verbose log message.
	 * 
	 * @param tag
	 *            User-defined tag that indicates the source of a log message.
	 *            Usually, use the name of the class that's generating the log,
	 *            which you can get by calling
	 *            <code>{@link java.lang.Class#getSimpleName Class.getSimpleName()}</code>
	 *            on the class.
	 * @param text
	 *            The message you would like logged.
	 */
	public static void v(String tag, String text) {
		if (IS_VERBOSE) {
			// Unlike the other levels, text skips cleanStr, so it is not truncated; null still
			// becomes "".
			Log.v(tag, text == null ? "" : text);
		}
	}

	/**
	 * Null or empty input becomes "". Longer text is cut to its first 3000 chars, so a 5000-char
	 * message logs only 3000.
	 */
	private static String cleanStr(String str) {

		if (TextUtils.isEmpty(str)) {
			str = "";
		} else {
			if (str.length() > 3000) {
				str = str.substring(0, 3000);
			}
		}
		return str;
	}
}
