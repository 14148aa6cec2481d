/*
 * Lazily builds one shared PluginDaoSession over plugins.db using double-checked locking. The
 * volatile field makes the finished session visible to other threads, and only the Context from
 * the first call is ever used.
 */
package plugin.db;

import android.content.Context;

public class PluginDaoProvider {

    private static final String DB_NAME = "plugins.db";
    private static volatile PluginDaoSession instance;

    public static PluginDaoSession getSession(Context context) {

        if (instance == null) {
            synchronized (PluginDaoProvider.class) {
                if (instance == null) {
                    PluginDaoMaster.OpenHelper helper = new PluginDatabaseHelper(context, DB_NAME, null);
                    PluginDaoMaster pluginDao = new PluginDaoMaster(helper.getWritableDatabase());
                    instance = pluginDao.newSession();
                }

            }
        }
        return instance;
    }
}
