/*
 * Entry point for opening plugins. init must run first: it creates the singleton, which sets up
 * PluginStorage, and stores the global installer. open checks whether a cached-web plugin is
 * already stored and starts a background download when it is not. Otherwise it hands the plugin to
 * an installer chosen per call or globally, dispatching on the config's install type. OpenListener
 * receives download progress, success and errors.
 */
package plugin;

import android.app.Application;
import android.util.Log;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;

public class PluginManager {
    private static PluginManager instance = null;
    private static PluginInstaller installer = null;
    static Application appContext;

    /**
     * Returns null until init has run.
     */
    public static synchronized PluginManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the manager and storage; every call replaces the global
     * installer, which may be set to null.
     */
    public static synchronized void init(Application application,PluginInstaller installer){
        if (instance == null) {
            instance = new PluginManager(application);
        }
        PluginManager.installer = installer;
    }
    private PluginManager(Application application) {
        appContext = application;
        PluginStorage.init(application);
    }


    public boolean open(PluginConfig config) {
        return open(config, null, null);
    }

    public boolean open(PluginConfig config, OpenListener listener) {
        return open(config, listener, null);
    }

    /**
     * Returns false only when a download was started instead; it returns true even when no install
     * type matched or the installer's method returned false.
     */
    public boolean open(PluginConfig config, OpenListener listener, PluginInstaller installerTemp) {
        Log.i("Plugin", "start open App");
        //判断安装方式是否为缓存web，是的话就判断是否下载过，没有下载过就下载
        Plugin stored = new Plugin(config);
        if (stored.getConfig() != null && PluginInstaller.CACHED_WEB_TYPE.equals(stored.getConfig().getInstallType())){
            // Only cached-web plugins need unpacked files; the other types are opened directly.
            if(stored.getStored() == null){
                PluginDownloader.getInstance().downloadApp(config, listener);
                return false;
            }
        }
        if (installerTemp == null) {
            // A missing global installer is replaced by DefaultPluginInstaller once and kept for
            // later calls.
            if (installer == null) {
                installer = new DefaultPluginInstaller(this);
            }
            installerTemp = installer;
        }
        // From here config and its install type must be non-null, since getInstallType() is called
        // on them directly.
        if (config.getInstallType().equals(PluginInstaller.CACHED_WEB_TYPE)) {
            installerTemp.openCachedWeb(stored);
        } else if (config.getInstallType().equals(PluginInstaller.H5_TYPE)) {
            installerTemp.openH5(stored);
        } else if (config.getInstallType().equals(PluginInstaller.OTHER_TYPE)) {
            installerTemp.openOther(stored);
        } else if (config.getInstallType().equals(PluginInstaller.NATIVE_TYPE)) {
            installerTemp.openNative(stored);
        }
        return true;
    }

    /**
     * Installed means the Plugin built from the config already has a stored state.
     */
    public boolean isInstalled(PluginConfig config) {
        Plugin stored = new Plugin(config);
        return stored.getStored() != null;
    }

    public interface OpenListener{
        void onSuccess(Plugin plugin);
        void onError(String error);
        void onProgress(int progress);
    }
}
