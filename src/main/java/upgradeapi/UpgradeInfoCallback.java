/*
 * Receives the UpgradeInfo that an UpgradeRequester fetches, through its single onResponse method.
 */
package upgradeapi;

import upgrademodel.UpgradeInfo;

public interface UpgradeInfoCallback {
    void onResponse(UpgradeInfo info);
}
