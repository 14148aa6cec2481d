/*
 * Holds process-wide plugin storage: the application, the base files folder, the plugin folder
 * under it and the database session. init must run before any getter. It also copies every cache
 * state from PluginCacheStore into the database, so the database holds those states from startup.
 */
package plugin;

import android.app.Application;
import android.os.Environment;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import java.io.File;

import plugincache.PluginCacheStore;
import plugin.db.PluginDaoProvider;
import plugin.db.PluginDaoSession;

public class PluginStorage {
    private static Application application;
    private static File pluginDir;
    private static File filesDir;
    /**
     * Appended to the base folder to form the plugin folder; e.g. /data/files gives
     * /data/files/app/www, with the doubled separator collapsed by File.
     */
    private static String wwwSuffix = File.separator + "app" + File.separator + "www" + File.separator;
    static PluginDaoSession database;

    public static void init(Application app) {
        application = app;
        initDirs();

        database = PluginDaoProvider.getSession(app);
        restoreCachedStates();
    }

    private static void restoreCachedStates() {
        for (PluginCacheState state : PluginCacheStore.getInstance().getCacheStates()) {
            database.insertOrReplace(state);
        }
    }

    private static void initDirs() {
        filesDir = application.getFilesDir();
        // The external folder is used only when the internal files folder does not exist and
        // external storage is mounted; otherwise the internal path is kept even if it is missing.
        if (!filesDir.exists()) {

            //挂载了sd卡
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File dir = new File(externalStorageDirectory.getPath() + File.separator + "YMM" + File.separator + application.getPackageName());
                if (!dir.exists()) {
                    dir.mkdir();
                }
                filesDir = dir.getAbsoluteFile();
            }
        }
        pluginDir = new File(filesDir + File.separator + wwwSuffix);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
    }

    public static File getPluginDir() {
        return pluginDir;
    }

    public static File getBaseDir() {
        return filesDir;
    }

    public static PluginDaoSession getDatabase() {
        return database;
    }

    public static Application getApplication() {
        return application;
    }
}
