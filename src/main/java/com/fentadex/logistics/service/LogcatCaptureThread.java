/*
 * Runs a logcat process and copies its output line by line into the log file that LogcatRecorder
 * opens, until the recorder's running flag is cleared. The process is stored on the recorder so
 * that stop can destroy it.
 */
package com.fentadex.logistics.service;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class LogcatCaptureThread extends Thread {
    final LogcatRecorder recorder;

    final Context context;

    LogcatCaptureThread(LogcatRecorder recorder, Context context) {
        super();
        this.recorder = recorder;
        this.context = context;
    }

    @Override
    public void run() {
        recorder.running = true;
        Process logcatProcess = null;
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            logcatProcess = Runtime.getRuntime().exec("logcat");
            recorder.logcatProcess = logcatProcess;
            // 如果创建process成功，才开始进行log的记录
            if (logcatProcess != null) {
                // When no log file could be opened, the stream is null and the thread ends without
                // reading anything.
                OutputStream logFileOs = recorder.openLogFile(context);
                if (logFileOs != null) {
                    bw = new BufferedWriter(new OutputStreamWriter(logFileOs));
                    br = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                    while (recorder.running) {
                        // Drains only the lines already buffered, then sleeps. The outer loop
                        // rechecks running, so a stop takes effect within about 500 ms after the
                        // current batch.
                        while (br.ready()) {
                            String log = br.readLine();
                            bw.write(log);
                            bw.newLine();
                        }
                        synchronized (this) {
                            try {
                                // A timed wait on the thread's own monitor serves as a 500 ms poll
                                // interval; an interrupt is printed and the loop carries on.
                                this.wait(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The writer is closed first so its buffered lines reach the file; the logcat process
            // itself is left for LogcatRecorder.stop to end.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
