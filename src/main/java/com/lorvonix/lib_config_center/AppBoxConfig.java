/*
 * Gson target of the config.appbox entry; a missing refreshInterval leaves the long at 0.
 */
package com.lorvonix.lib_config_center;

import com.google.gson.annotations.SerializedName;

/** Config "config.appbox": how often the service list may be refreshed, in seconds. */
public class AppBoxConfig {

    @SerializedName("refreshInterval")
    private long refreshInterval;

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
