/*
 * Writes log messages at six levels by passing each one straight to the superclass, and can also
 * save error-level messages to a file. When the constructor gets true, each e() call also goes
 * through point(), which appends a timestamped line to a per-day file under ROOT + "info/" laid
 * out as year/month/day.log. point() and isSDAva() are static and keep no state between calls; one
 * Date is read per call and every path segment and the timestamp come from it.
 */
package com.lorvonix.lib.util.logger.impl;

import android.os.Environment;

import com.lorvonix.lib.util.FileUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import fm.AndroidLogTool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidLog extends AndroidLogTool {

    /**
     * Computed once at class initialization from the external storage directory, so it reflects
     * storage as it was when the class first loaded.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/ymmUtils/";

    private static final String PATH_LOG_INFO = ROOT + "info/";

    /**
     * Set only by the constructor; only e() reads it.
     */
    private boolean isSaveLog = false;

    public AndroidLog(boolean isSaveLog) {
        this.isSaveLog = isSaveLog;
    }

    @Override
    public void d(String tag, String msg) {
        super.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        super.e(tag, msg);
        // Error is the only level that reaches the file; the other five levels only call the
        // superclass.
        if (isSaveLog) {
            point(PATH_LOG_INFO, tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        super.i(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        super.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        super.w(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        super.wtf(tag, msg);
    }

    // Appends a timestamped line to <path>/yyyy/MM/dd.log
    static void point(String path, String tag, String msg) {

        // Nothing is written when isSDAva() reports no usable storage.
        if (!isSDAva()) {
            return;
        }
        Date d = new Date();
        // A single formatter is reused by swapping patterns, and every piece formats the same Date
        // d, so the folder, file name and line timestamp all agree; "dd" zero-pads, so day 7 gives
        // "07.log".
        SimpleDateFormat ft = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        ft.applyPattern("yyyy");
        path = path + ft.format(d) +"/";

        ft.applyPattern("MM");
        path = path + ft.format(d) +"/";

        ft.applyPattern("dd");
        String fileName = path + ft.format(d) +".log";

        ft.applyPattern("[yyyy-MM-dd HH:mm:ss]");
        String datetime = ft.format(d);

        File file = new File(fileName);
        LogUtils.d(fileName);
        // The directory helper runs only when the file is missing, before the file is opened for
        // writing.
        if (!file.exists()) {
            FileUtils.createDipPath(fileName);
        }

        BufferedWriter writer = null;
        try {
            // The true flag opens the file in append mode, so each call adds a line instead of
            // truncating; any exception is printed and swallowed, so logging never throws to the
            // caller.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            writer.write(datetime + " " + tag + " " + msg + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffered line even when write() failed partway.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if the state is MEDIA_MOUNTED or if the storage directory merely exists; either
     * one is enough.
     */
    static boolean isSDAva() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageDirectory().exists();
    }
}
