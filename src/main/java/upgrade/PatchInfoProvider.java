/*
 * Adapts a patch item from the upgrade reply to the hot-fix library's provider interface.
 */
package upgrade;

import app.info.ItemInfo;
import upgrademodel.UpgradeInfo.UpgradeData.PatchItem;

final class PatchInfoProvider implements hotfix.api.PatchInfoProvider {

    final PatchItem patchInfo;

    PatchInfoProvider(PatchItem patchInfo) {
        this.patchInfo = patchInfo;
    }

    @Override
    public ItemInfo getPatchInfo() {
        // Builds a fresh ItemInfo on each call, copying only the name, version code and code.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setName(patchInfo.getName());
        itemInfo.setVersionCode(patchInfo.getVersionCode());
        itemInfo.setCode(patchInfo.getCode());
        return itemInfo;
    }
}
