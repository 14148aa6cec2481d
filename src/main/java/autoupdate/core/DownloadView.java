/*
 * Receives download state from Downloader: show when the download starts, then onStart, onProgress
 * with a percentage, and finally onCompleted or onFailed.
 */
package autoupdate.core;

/**
 * 显示下载进度的View
 */
public interface DownloadView {

    void onProgress(long current, long total, int progress);

    void onFailed(String error);

    void onCompleted(UpdateBean info);

    void onStart();

    void show(UpdateBean info);

    void hide();

    void setCancelListener(CancelListener cancelListener);

}
