/*
 * Applies the server config from the config center at most once per activity. It stores the config
 * in ServerEnvironment, sets the network base URL to its REST address, and sets configLoaded.
 */
package com.fentadex.logistics.splash;

import com.fentadex.logistics.config.ServerEnvironment;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib_config_center.ConfigManager;
import app.config.ServerUrlConfig;

class ConfigRefreshTask implements Runnable {
    final SplashActivity activity;

    ConfigRefreshTask(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (!activity.configLoaded) {
            ServerUrlConfig newConfig = (ServerUrlConfig) ConfigManager.getInstance().getConfig(ConfigManager.KEY_SERVER);
            ServerEnvironment.getCurrent().setConfig(newConfig);
            CommonConfig
                    .getDefault()
                    .baseUrl(ServerEnvironment.getCurrent().getRestUrl());
            activity.configLoaded = true;

            // The guide has already finished, so continue now; otherwise onSplashReady calls
            // proceed later.
            if (activity.splashReady) {
                activity.proceed();
            }
        }
    }
}
