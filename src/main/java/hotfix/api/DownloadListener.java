/*
 * Callbacks for download progress in bytes and for each PatchStatus change, along with the patch's
 * ItemInfo.
 */
package hotfix.api;

import app.info.ItemInfo;

public interface DownloadListener {

    void onProgress(long downloadSize,long totalSize);

    boolean onStatus(PatchStatus status,ItemInfo info);
}
