/*
 * Downloads a file off the UI thread, then either hands it to UpdateDownloader for installation or
 * clears the progress notification and shows an error toast. Progress arrives as a fraction in
 * onProgressUpdate and is passed on to the downloader's notification as whole percentages.
 */
package app.download;

import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;

import java.io.File;

import api.model.FileDownloader;

class DownloadTask extends ParallelAsyncTask<Void, Double, File> {
    final UpdateDownloader downloader;
    final String url;
    final String title;
    final String message;
    /**
     * Highest whole percentage already passed to the notification. Only increases are passed on.
     */
    private int lastPercent = 0;

    DownloadTask(UpdateDownloader downloader, String url, String title, String message) {
        this.downloader = downloader;
        this.url = url;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected File doInBackground(Void... params) {
        File file = null;
        try {
            file = FileDownloader.getInstance().download(
                    downloader.context, url, new DownloadProgressListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        Double percent = values[0];
        // Fractions outside (0, 1] are ignored. For example, 0.257 becomes 25.7 and is sent as 25
        // only if lastPercent was below 25, while 1.0 sends 100, which closes the notification.
        if (percent > 0 && percent <= 1) {
            percent = percent * 100;
            int intProgress = percent.intValue() - lastPercent;
            if (intProgress > 0) {
                lastPercent = percent.intValue();
                downloader.showProgressNotification(title, message, lastPercent);
            }
        }
    }

    @Override
    protected void onPostExecute(File result) {
        // A null result means the download threw or returned nothing, because doInBackground
        // catches every exception.
        if (result != null) {
            downloader.installApk(result);
        } else {
            // 100 takes the ongoing notification down, so the receiver takes the next request
            downloader.showProgressNotification(title, message, 100);
            Toast.makeText(
                    downloader.context, "文件下载出错！", Toast.LENGTH_LONG).show();
        }
    }
}
