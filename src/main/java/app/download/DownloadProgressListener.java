/*
 * Forwards each progress value reported by FileDownloader to the owning DownloadTask through its
 * postProgress method.
 */
package app.download;

import api.model.FileDownloader;

class DownloadProgressListener implements FileDownloader.ProgressListener {
    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(double percent) {
        task.postProgress(percent);
    }

}
