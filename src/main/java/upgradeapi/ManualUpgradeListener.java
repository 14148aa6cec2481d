/*
 * A single-method interface, so a lambda can implement it and receive the UpdateBean.
 */
package upgradeapi;

import autoupdate.core.UpdateBean;

/**
 * Gets the update offered for a manual check.
 */
public interface ManualUpgradeListener {
    void onManualUpgradeInfo(UpdateBean bean);
}
