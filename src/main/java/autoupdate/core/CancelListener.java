/*
 * Told when the user cancels a download; Downloader implements it to stop its read loop.
 */
package autoupdate.core;

/**
 * 点击取消
 */
public interface CancelListener {

    void onCancel(UpdateBean info);

}
