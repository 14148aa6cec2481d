/*
 * Downloads the update package on a background thread and reports to a DownloadView through a
 * Handler. startDownload shows the view and submits a DownloadTask. The task either reuses a file
 * already marked complete, or streams the URL into a ".tmp" file, resuming from its length, and
 * renames it when the size matches. Progress and the result travel as messages to UiHandler, where
 * completion sets the persisted flag and may install, and failure may stop a force-upgrade app.
 * After either final message the Downloader is reset and the handler drops it, so one instance
 * serves one download.
 */
package autoupdate.core;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorvonix.lib.util.ThreadPoolUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import autoupdate.app.UpdateConfig;
import autoupdate.app.UpdateHelper;
import autoupdateres.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader implements CancelListener {

    /**
     * Message codes sent from the task thread to UiHandler.
     */
    private static final int STATE_START = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_COMPLETE = 3;
    private static final int STATE_FAILED = 4;

    /**
     * Written by the task thread and read by UiHandler to compute percentages; totalBytes is -1
     * when the size is unknown.
     */
    private long totalBytes;
    private long downloadedBytes;
    private String downloadDir;
    private DownloadView view;
    private UpdateConfig config;
    /**
     * Set by onCancel and checked after each written chunk.
     */
    private boolean canceled;

    private Application context;
    private UiHandler handler;

    public Downloader(String downloadDir, UpdateConfig config) {
        // Handler's no-argument constructor binds to the Looper of the creating thread, so the
        // Downloader must be built on a thread that has one.
        this.handler = new UiHandler(this);
        this.downloadDir = downloadDir;
        this.config = config;

        // The view is read once here; startDownload uses it without a null check, and init always
        // supplies one.
        view = config.getDownloadView();
        if (view != null) {
            view.setCancelListener(this);
        }
    }

    @Override
    public void onCancel(UpdateBean info) {
        // Only raises the flag; the read loop notices it after its next chunk, and the download is
        // reported as failed.
        this.canceled = true;

        if (config != null) {
            // After reset, config is null, so a late cancel no longer stops the app.
            UpdateHelper.stopIfForceUpgrade(info, config.getAppStopper());
        }
    }

    public void startDownload(Application context, UpdateBean info) {
        this.context = context;
        view.show(info);
        // Each call submits a new task, and tasks share one class-level lock, so a second download
        // waits for the first.
        ThreadPoolUtils.executeNewTask(new DownloadTask(info));
    }

    private static class UiHandler extends Handler {

        /**
         * Cleared after a final message, so any progress messages still queued are ignored.
         */
        Downloader downloader;

        public UiHandler(@NonNull Downloader downloader) {
            this.downloader = downloader;
        }

        @Override
        public void handleMessage(Message msg) {
            if (downloader == null) {
                return;
            }

            UpdateConfig config = downloader.config;
            switch (msg.what) {
                case STATE_START: {
                    downloader.view.onStart();
                    break;
                }
                case STATE_PROGRESS: {
                    int progress;
                    // Example: 512000 of 2048000 bytes gives 25; a zero or unknown total reports
                    // 100.
                    if (downloader.totalBytes > 0) {
                        progress = (int) (downloader.downloadedBytes * 100 / downloader.totalBytes);
                    } else {
                        progress = 100;
                    }
                    downloader.view.onProgress(downloader.downloadedBytes, downloader.totalBytes, progress);
                    break;
                }
                case STATE_COMPLETE: {
                    UpdateBean info = (UpdateBean) msg.obj;
                    downloader.view.onCompleted(info);
                    UpdateHelper.downloadState.put(true);

                    //更新下载完成提示
                    if (config.isDialogMode() || !config.isForceDialog()) {
                        if (config.isAutoInstall()) {
                            UpdateHelper.installIfDownloaded(downloader.context, info);
                            UpdateHelper.stopIfForceUpgrade(info, config.getAppStopper());
                        }
                    } else if (config.getDialog() != null) {
                        config.getDialog().show(config, info);
                    }

                    // reset clears this downloader's view, config, context and handler.
                    downloader.reset();
                    downloader = null;
                    break;
                }
                case STATE_FAILED: {
                    // A canceled download also ends here, since cancellation is reported as
                    // failure.
                    downloader.view.onFailed(downloader.context.getString(R.string.update_failed));

                    //dialog模式下，强制升级+失败了-->强杀
                    if (config.isDialogMode()) {
                        UpdateHelper.stopIfForceUpgrade((UpdateBean) msg.obj, config.getAppStopper());
                    }

                    downloader.reset();
                    downloader = null;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private class DownloadTask implements Runnable {

        UpdateBean info;

        DownloadTask(UpdateBean info) {
            this.info = info;
        }

        @Override
        public void run() {
            // Locks on the class, so only one download runs at a time, even across Downloader
            // instances.
            synchronized (DownloadTask.class) {
                try {
                    File apk = UpdateHelper.getApkFile(info);
                    // A package already marked complete is reported as done without network
                    // access; the 200 ms sleep spaces the full-progress message from the
                    // completion message.
                    if (apk.exists() && UpdateHelper.downloadState.get()) {
                        totalBytes = apk.length();
                        downloadedBytes = totalBytes;
                        handler.sendEmptyMessage(STATE_PROGRESS);
                        Thread.sleep(200);
                        handler.obtainMessage(STATE_COMPLETE, info).sendToTarget();
                        return;
                    }

                    // Cleared before downloading, so a file left half-written by an interrupted
                    // download is never taken as complete.
                    UpdateHelper.downloadState.put(false);
                    this.download();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void download() {
            boolean success = false;
            InputStream is = null;
            RandomAccessFile fos = null;

            handler.sendEmptyMessage(STATE_START);

            try {
                // When external storage is not mounted, nothing is downloaded, and the finally
                // block reports failure.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String download = downloadDir;
                    if (download != null) {
                        File dir = new File(download);
                        if (!dir.exists()) {
                            boolean mkdir = dir.mkdir();
                            if (!mkdir) {
                                LogUtils.d(dir.getAbsolutePath() + context.getString(R.string.path_not_exist));
                            }
                        }
                        File outputFile = UpdateHelper.getApkFile(info);
                        // The old final file is removed, so only a successful rename creates it.
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }

                        File outputFileTmp = new File(downloadDir, outputFile.getName() + ".tmp");
                        if (!outputFileTmp.exists()) {
                            outputFileTmp.createNewFile();
                        }
                        URL url = new URL(info.getDownloadUrl());
                        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                        long range = 0L;
                        // Resumes one byte before the end of the temp file and overwrites that
                        // byte. For example, a 1000-byte temp file sends "bytes=999-", starts the
                        // count at 999 and writes from offset 999.
                        if (outputFileTmp.length() > 0) {
                            range = outputFileTmp.length() - 1;
                            huc.setRequestProperty("Range", "bytes=" + range + "-");
                            LogUtils.d("Range: " + range + "-");

                            downloadedBytes = range;
                        }
                        huc.connect();

                        // A size from the bean wins. Otherwise the content length counts only the
                        // remaining bytes, so range is added back: 1001 remaining after range 999
                        // gives 2000. An unknown length gives -1.
                        if (info.getAppSize() > 0) {
                            totalBytes = info.getAppSize();
                        } else {
                            long contentLength = huc.getContentLength();
                            totalBytes = contentLength >= 0 ? contentLength + range : -1;
                        }

                        is = huc.getInputStream();
                        // Mode "rwd" makes every write of file content reach storage
                        // synchronously.
                        fos = new RandomAccessFile(outputFileTmp, "rwd");
                        if (range > 0) {
                            fos.seek(range);
                        }

                        byte[] buffer = new byte[1024];
                        int len;
                        boolean stopped = false;
                        // A read returning 0 or -1 ends the loop.
                        while ((len = is.read(buffer)) > 0) {
                            downloadedBytes += len;
                            handler.sendEmptyMessage(STATE_PROGRESS);
                            fos.write(buffer, 0, len);

                            // The chunk just read is written before the cancel check, so the temp
                            // file keeps it for a later resume.
                            if (canceled) {
                                stopped = true;
                                break;
                            }
                        }

                        // 取消下载时视为失败
                        boolean completed = !stopped && (totalBytes < 0 || outputFileTmp.length() == totalBytes);
                        if (completed) {
                            success = outputFileTmp.renameTo(outputFile);
                        } else {
                            success = false;
                        }
                    } else {
                        Log.e(LOG_TAG, "The url for app version update check is null !");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (handler != null) {
                    // Sends exactly one final message, carrying info so UiHandler can install the
                    // package or stop the app.
                    handler.obtainMessage(success ? STATE_COMPLETE : STATE_FAILED, info).sendToTarget();
                }
            }
        }
    }

    private static final String LOG_TAG = "downloader";

    /**
     * Drops the references to the context, view, config and handler once the download ends; view
     * is null afterwards, so startDownload cannot run again on this instance.
     */
    private void reset() {
        context = null;
        if (view != null) {
            view.setCancelListener(null);
        }
        view = null;
        config = null;
        handler = null;
    }
}
