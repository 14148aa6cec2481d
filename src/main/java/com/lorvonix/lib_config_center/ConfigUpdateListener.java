/*
 * Notified after ConfigManager.update has stored new configs, so getConfig then returns them.
 */
package com.lorvonix.lib_config_center;

/** Told after the config centre stored a new set of configs. */
public interface ConfigUpdateListener {
    void onConfigUpdated();
}
