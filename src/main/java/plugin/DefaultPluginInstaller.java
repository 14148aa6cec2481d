/*
 * Fallback installer used when no PluginInstaller was supplied: its native and H5 open methods
 * only show a long toast on the application context and report failure by returning false.
 */
package plugin;

import android.widget.Toast;

import com.fentadex.lib.plugin.entity.Plugin;

class DefaultPluginInstaller extends PluginLaunchListener {
    final PluginManager owner;

    DefaultPluginInstaller(PluginManager manager) {
        owner = manager;
    }

    @Override
    public boolean openNative(Plugin stored) {
        Toast.makeText(PluginManager.appContext, "请实现openNativeApp方法！", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean openH5(Plugin stored) {
        Toast.makeText(PluginManager.appContext, "请实现openH5App方法！", Toast.LENGTH_LONG).show();
        return false;
    }
}
