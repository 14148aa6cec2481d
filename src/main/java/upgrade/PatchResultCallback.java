/*
 * Hot-fix listener made for each patch check by UpgradeManager.startPatchUpgrade; it hands the
 * download listener to its superclass and, once a load ends well, records the app version and
 * patch timestamp in UpgradeManager's preference store. A failure changes nothing.
 */
package upgrade;

import app.info.ItemInfo;
import com.lorvonix.lib.util.AppVersionMgr;
import upgradeapi.AbstractPatchListener;
import upgrademodel.UpgradeInfo.UpgradeData.PatchItem;
import hotfix.api.DownloadListener;
import hotfix.api.PatchStatus;

/**
 * 用于热修复状态数据更新
 */
final class PatchResultCallback extends AbstractPatchListener {
    final PatchItem patchInfo;

    PatchResultCallback(DownloadListener downloadListener, PatchItem patchInfo) {
        super(downloadListener);
        this.patchInfo = patchInfo;
    }

    @Override
    public void onPatchLoaded(PatchStatus patchStatus, ItemInfo itemInfo) {
        // A successful new-patch load and a NO_PATCH result both count; buildCachedInfo later
        // compares the stored version code with the running app's.
        if (((patchStatus != null
                && patchStatus == PatchStatus.LOAD_NEW_PATCH_FINISH_SUCCESS)
                || patchStatus == PatchStatus.NO_PATCH)) {
            int verCode = AppVersionMgr.getVerCode(UpgradeManager.application);
            UpgradeManager.lastUpdateVersionStore.put(verCode);
            UpgradeManager.lastUpdateTimeStore.put(patchInfo.getTimestamp());
        }
    }

    @Override
    public void onPatchFailed(PatchStatus patchStatus, ItemInfo itemInfo) {
    }
}
