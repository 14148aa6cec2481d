/*
 * Strategy for opening a plugin, with one method per install type; PluginManager picks the method
 * by matching the config's install type against these string constants.
 */
package plugin;

import com.fentadex.lib.plugin.entity.Plugin;

public interface PluginInstaller {
    boolean openNative(Plugin plugin);
    boolean openH5(Plugin plugin);
    boolean openCachedWeb(Plugin plugin);
    boolean openOther(Plugin plugin);

    //installType
    String NATIVE_TYPE = "native_app";
    String H5_TYPE = "h5_app";
    String CACHED_WEB_TYPE = "cached_web_app";
    String OTHER_TYPE = "other_app";
}
