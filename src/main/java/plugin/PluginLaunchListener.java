/*
 * Adapts PluginInstaller so that a subclass can route all four install types through one method.
 * Each open method asks shouldOverride first and calls launch only when it returns false. With the
 * defaults, every open method returns false without calling launch.
 */
package plugin;

import com.fentadex.lib.plugin.entity.Plugin;

/**
 * A PluginInstaller whose open calls all go to one launch(plugin) unless shouldOverride(plugin)
 * returns true; then (and by default) each install type is left to its own open method, which
 * opens nothing unless a subclass overrides it.
 */
public abstract class PluginLaunchListener implements PluginInstaller {

    /**
     * The default true keeps launch out of every open path; return false to send the plugin to
     * launch.
     */
    public boolean shouldOverride(Plugin plugin) {
        return true;
    }

    public boolean launch(Plugin plugin) {
        return false;
    }

    @Override
    public boolean openNative(Plugin plugin) {
        // The && short-circuits, so launch runs only when shouldOverride is false. Example:
        // shouldOverride false and launch true make all four open methods return true.
        return !shouldOverride(plugin) && launch(plugin);
    }

    @Override
    public boolean openH5(Plugin plugin) {
        return !shouldOverride(plugin) && launch(plugin);
    }

    @Override
    public boolean openCachedWeb(Plugin plugin) {
        return !shouldOverride(plugin) && launch(plugin);
    }

    @Override
    public boolean openOther(Plugin plugin) {
        return !shouldOverride(plugin) && launch(plugin);
    }
}
