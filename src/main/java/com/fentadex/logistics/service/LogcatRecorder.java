/*
 * Owns the logcat capture: start launches a LogcatCaptureThread, openLogFile chooses where its
 * output goes, and stop clears the running flag and kills the logcat process. running and
 * logcatProcess are package fields that the capture thread writes and stop reads.
 */
package com.fentadex.logistics.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LogcatRecorder {

    private static LogcatRecorder instance;

    boolean running = false;

    Process logcatProcess = null;

    private LogcatRecorder() {
    }

    public static LogcatRecorder getInstance() {
        if (instance == null) {
            instance = new LogcatRecorder();
        }
        return instance;
    }

    /**
     * 开始进行logcat记录
     */
    public void start(Context context) {
        // Each call starts another capture thread.
        new LogcatCaptureThread(this, context).start();
    }

    /**
     * 获得本地log文件的OutputStream。
     */
    protected OutputStream openLogFile(Context context) {
        FileOutputStream os = null;

        // With external storage mounted, the log goes to log.txt in a FentaDex folder at its root,
        // opened without append so each capture overwrites the last. Otherwise it goes to log.txt
        // in the app's private files, in append mode. A null return means nothing could be opened,
        // and the caller then records nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/FentaDex");
            boolean mkdir = false;
            if (!logDir.exists()) {
                mkdir = logDir.mkdir();
            }
            // Proceeds if the folder already existed or was just created; if mkdir fails, the
            // stream stays null.
            if (logDir.exists() || mkdir) {
                File innerFile = new File(logDir.getAbsolutePath(), "log.txt");
                if (!innerFile.exists()) {
                    try {
                        boolean mkLogFile = innerFile.createNewFile();
                        if (mkLogFile) {
                            os = new FileOutputStream(innerFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        os = new FileOutputStream(innerFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 如果外部存储不可用，则将日志记录在内部存储中
            try {
                os = context.openFileOutput("log.txt", Context.MODE_APPEND);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return os;
    }

    public void stop() {
        running = false;
        // Destroying the process ends its output stream; without this, the logcat child would keep
        // running after the thread leaves its loop.
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
    }

}
