/*
 * A greenDAO session exposing the single PluginCacheStateDao. It is built from a per-session clone
 * of the master's config, so each session has its own identity scope of the requested type.
 */
package plugin.db;

import android.database.sqlite.SQLiteDatabase;

import com.fentadex.lib.plugin.dao.PluginCacheStateDao;
import com.fentadex.lib.plugin.entity.PluginCacheState;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class PluginDaoSession extends AbstractDaoSession {

    private final DaoConfig pluginCacheStateDaoConfig;

    private final PluginCacheStateDao pluginCacheStateDao;

    public PluginDaoSession(SQLiteDatabase db, IdentityScopeType type,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                    daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session, not to the config map
        // shared by every session of the master.
        pluginCacheStateDaoConfig = daoConfigMap.get(PluginCacheStateDao.class).clone();
        pluginCacheStateDaoConfig.initIdentityScope(type);

        pluginCacheStateDao = new PluginCacheStateDao(pluginCacheStateDaoConfig, this);

        registerDao(PluginCacheState.class, pluginCacheStateDao);
    }

    public void clearIdentityScope() {
        // Dropping cached entities forces later loads to read rows from the database again.
        pluginCacheStateDaoConfig.getIdentityScope().clear();
    }

    public PluginCacheStateDao getPluginCacheStateDao() {
        return pluginCacheStateDao;
    }

}
