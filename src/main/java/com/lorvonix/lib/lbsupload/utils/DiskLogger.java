/*
 * Keeps one process-wide logger that appends timestamped text lines to a fixed file in the
 * external storage root and can read that file back whole. log mirrors each message to logcat
 * before writing it; logIgnoreHistory empties the file first so only its message remains;
 * logException turns a throwable's stack trace into text and routes it through one of those two.
 * Each write or clear opens, uses and closes its own FileWriter, and I/O errors during writing,
 * clearing and closing are caught and dropped.
 */
package com.lorvonix.lib.lbsupload.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DiskLogger {

    /**
     * Created eagerly when the class loads, so getLogger never returns null.
     */
    private static DiskLogger logger = new DiskLogger();
    private static final String DEFAULT_FILE_NAME = "log_ymm.txt";
    private File logTxt;


    /**
     * Runs once, from the static initializer, and fixes the target to log_ymm.txt under the
     * external storage directory; the file itself is created by the first write.
     */
    private DiskLogger() {
        if (logTxt == null) {
            synchronized (DiskLogger.class) {
                if (logTxt == null) {
                    logTxt = new File(Environment.getExternalStorageDirectory(), DEFAULT_FILE_NAME);
                }
            }
        }
    }

    public static DiskLogger getLogger() {
        return logger;
    }

    public String getLog() {
        StringBuilder sb = new StringBuilder();
        FileInputStream in = null;
        try {
            in = new FileInputStream(logTxt);
            // A 4096-byte buffer (1024 << 2); each chunk read is decoded with the platform default
            // charset and appended.
            byte[] buffer = new byte[1024 << 2];
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, count));
            }
        } catch (Exception e) {
            // A missing or unreadable file is printed, and the method returns whatever was read so
            // far, an empty string if nothing was.
            e.printStackTrace();
        } finally {
            closeQueitly(in);
        }
        return sb.toString();
    }

    /**
     * 以追加的方式加入日志 不清除以前的日志
     */
    @SuppressLint("SimpleDateFormat")
    public void log(String msg) {
        // Only this path writes to logcat; logIgnoreHistory and a direct doLog call write to the
        // file alone.
        Log.i("DiskLogger-LbsUpload", msg);
        doLog(msg);
    }

    /**
     * 以覆盖的形式写日志 即清除以前的历史 只保留最近一次写进去的
     */
    public void logIgnoreHistory(String msg) {
        // Truncating first leaves the file holding just this one entry.
        clearAll();
        doLog(msg);
    }

    public void doLog(String msg) {
        FileWriter out = null;
        try {
            // The true flag opens the file for appending, so earlier entries are kept.
            out = new FileWriter(logTxt, true);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(date);
            // Each entry is one line: local time as yyyy-MM-dd HH:mm:ss, a colon and space, the
            // message, then CRLF.
            out.append(time + ": " + msg + "\r\n");
        } catch (IOException e) {
        } finally {
            closeQueitly(out);
        }
    }

    public void clearAll() {
        FileWriter out = null;
        try {
            // The false flag truncates the file, creating it if it is absent, so writing an empty
            // string leaves it empty.
            out = new FileWriter(logTxt, false);
            out.write("");
        } catch (IOException e) {
        } finally {
            closeQueitly(out);
        }
    }

    /**
     * Null is skipped so finally blocks can call this even when opening the stream failed; close
     * errors are ignored.
     */
    private void closeQueitly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public void logException(Throwable e, boolean ignoreHistory) {
        StringWriter out = new StringWriter();
        // Printing into a StringWriter captures the full stack trace, causes included, as a single
        // string.
        e.printStackTrace(new PrintWriter(out));
        if (ignoreHistory) {
            logIgnoreHistory(out.toString());
        } else {
            log(out.toString());
        }
    }
}
