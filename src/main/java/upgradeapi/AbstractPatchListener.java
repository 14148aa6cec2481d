/*
 * Sorts each hot-fix status into onPatchLoaded or onPatchFailed for the subclass, then forwards it
 * to the wrapped listener; progress is forwarded untouched. The subclass hook always runs before
 * the wrapped listener sees the status.
 */
package upgradeapi;

import app.info.ItemInfo;
import hotfix.api.DownloadListener;
import hotfix.api.PatchStatus;

/**
 * Passes the hot-fix progress on to an optional listener and reports the end of a patch run:
 * a new patch loaded or no patch needed count as loaded; a failed check, download, MD5 check or load,
 * a break or an error count as failed. Returns true (stop the run) only when the listener asks for it.
 */
public abstract class AbstractPatchListener implements DownloadListener {

    private final DownloadListener downloadListener;

    public AbstractPatchListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onProgress(long downloadSize, long totalSize) {
        // The wrapped listener may be null, in which case progress is dropped.
        if (downloadListener != null) {
            downloadListener.onProgress(downloadSize, totalSize);
        }
    }

    @Override
    public boolean onStatus(PatchStatus status, ItemInfo info) {
        switch (status) {
            case LOAD_NEW_PATCH_FINISH_SUCCESS:
            case NO_PATCH:
                onPatchLoaded(status, info);
                break;
            case CHECK_FINISH_FAILED:
            case DOWNLOAD_FINISH_FAILED:
            case MD5_CHECK_FINISH_FAILED:
            case LOAD_NEW_PATCH_FINISH_FAILED:
            case BREAK:
            case ERROR:
                onPatchFailed(status, info);
                break;
            // Any other status triggers neither hook but is still forwarded below.
            default:
                break;
        }
        // With no wrapped listener this is false, so the run always continues.
        return downloadListener != null && downloadListener.onStatus(status, info);
    }

    public abstract void onPatchLoaded(PatchStatus patchStatus, ItemInfo itemInfo);

    public abstract void onPatchFailed(PatchStatus patchStatus, ItemInfo itemInfo);
}
