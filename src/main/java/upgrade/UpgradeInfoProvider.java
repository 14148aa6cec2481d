/*
 * Update checker given to the auto-update library by startUpgrade; when asked to check, it answers
 * synchronously with the already chosen item converted by buildUpgradeInfo.
 */
package upgrade;

import autoupdate.core.UpdateCheckCallback;
import autoupdate.core.UpdateChecker;
import upgrademodel.UpgradeInfo.UpgradeData.UpgradeItem;

final class UpgradeInfoProvider implements UpdateChecker {
    final UpgradeItem info;

    UpgradeInfoProvider(UpgradeItem upgradeInfo) {
        this.info = upgradeInfo;
    }

    @Override
    public void check(UpdateCheckCallback callback) {
        callback.onCheckResult(UpgradeManager
                .buildUpgradeInfo(info));
    }

}
