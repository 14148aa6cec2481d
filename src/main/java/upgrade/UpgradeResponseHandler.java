/*
 * Handles the upgrade reply from the requester. With status 1 and data present, it chooses an app
 * upgrade and either starts it or reports the latest version, then separately decides whether to
 * run the patch check. Replies that fail that test are ignored without any callback.
 */
package upgrade;

import upgradeapi.UpgradeInfoCallback;
import upgrademodel.UpgradeInfo;
import upgrademodel.UpgradeInfo.UpgradeData.PatchItem;
import upgrademodel.UpgradeInfo.UpgradeData.UpgradeItem;

/**
 * 用于热修复/安装包升级请求回复处理
 */
final class UpgradeResponseHandler implements UpgradeInfoCallback {

    final UpgradeOptions options;

    UpgradeResponseHandler(UpgradeOptions options) {
        this.options = options;
    }

    @Override
    public void onResponse(UpgradeInfo responseData) {

        //获取更新下发数据
        if (responseData != null && responseData.getStatus() == 1
                && responseData.getData() != null) {
            // Selection may also call the manual callback before returning.
            UpgradeItem upgradeInfo = UpgradeManager.selectUpgradeInfo(responseData.getData().getUpgradeList(), options);
            //检测到最新版
            if (upgradeInfo == null) {
                // Also reached when the scene code matches no item in the list.
                options.getPatchListener().onLatestVersion();
            } else {
                //自动升级安装包
                if (options.isAutoUpgrade()
                        && UpgradeManager.isNetworkAllowed(options.shouldCheckMobile())) {
                    // The mobile-check flag decides whether a Wi-Fi network is required to start
                    // the app upgrade.
                    UpgradeManager.startUpgrade(upgradeInfo, options);
                }
            }

            //没有强制升级时才检查补丁
            PatchItem patchItem = responseData.getData().getPatchInfo();

            // Patches are skipped when any item is forced, when the manual bit is off, or when the
            // patch is not newer than the cached hot-fix version.
            if (patchItem != null
                    && options.isManualUpgrade()
                    && !UpgradeManager.hasForceUpgrade(responseData.getData().getUpgradeList())) {
                // buildCachedInfo may clear stale cache data and reload patches before the version
                // is read.
                int lastUpdateVersion = UpgradeManager.buildCachedInfo().getVersionCode();
                // Example: cached version 3 and patch version 4 pass, as long as the cache-check
                // flag's Wi-Fi rule allows it.
                if (patchItem.getVersionCode() > lastUpdateVersion
                        && UpgradeManager.isNetworkAllowed(options.shouldCheckCache())) {
                    UpgradeManager.startPatchUpgrade(patchItem, options);
                }
            }
        }
    }

}
