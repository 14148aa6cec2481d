/*
 * Update dialog: offers an update, reports a failed check or an up-to-date app, and forwards
 * button presses.
 */
package autoupdate.core;

import autoupdate.app.UpdateConfig;

/**
 * 对应用户交互的：dialog弹框
 */
public interface UpdateDialog {

    void show(UpdateConfig config, UpdateBean info);

    void hide();

    void setBtnListener(UpdateActionListener listener);

    void onCheckFailed(String message);

    void onLatestVersion();
}
