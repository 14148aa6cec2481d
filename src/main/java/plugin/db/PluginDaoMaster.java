/*
 * greenDAO schema entry point for the plugin database, which holds the single PluginCacheStateDao
 * table at schema version 1. OpenHelper creates that table when the database is first made and
 * leaves upgrades to subclasses. DropAllOpenHelper upgrades by dropping and recreating the table,
 * losing its rows. A master wraps an open database, registers the DAO's config, and hands out
 * sessions that share that config map.
 */
package plugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fentadex.lib.plugin.dao.PluginCacheStateDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class PluginDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PluginCacheStateDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PluginCacheStateDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The schema version becomes the helper's version, so raising it makes existing
            // databases go through onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough because onCreate runs only for a newly created database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DropAllOpenHelper extends OpenHelper {
        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreating right after the drop leaves the table present, but empty, at the new
            // version.
            onCreate(db);
        }
    }

    public PluginDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Must be registered here, since each session looks up this class in daoConfigMap and
        // would fail without it.
        registerDaoClass(PluginCacheStateDao.class);
    }

    public PluginDaoSession newSession() {
        // The default Session scope caches loaded entities by key for the lifetime of the returned
        // session.
        return new PluginDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public PluginDaoSession newSession(IdentityScopeType type) {
        return new PluginDaoSession(db, type, daoConfigMap);
    }
    
}
