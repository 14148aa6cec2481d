/*
 * Saves the name of each newly selected environment to preferences, where ServerEnvironment's
 * static block reads it back on the next start.
 */
package com.fentadex.logistics.config;

final class ReleaseEnvPersister implements ConfigBase.ConfigChangeListener<ServerEnvironment> {
    @Override
    public void onConfigChanged(ServerEnvironment current, ServerEnvironment previous) {
        ConfigBase.getPreference().putString(ServerEnvironment.URL_CONFIG_NAME_RELEASE_SP_KEY, current.getName());
    }
}
