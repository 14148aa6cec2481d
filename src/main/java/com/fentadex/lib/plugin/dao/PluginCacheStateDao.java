/*
 * Maps PluginCacheState entities to the PLUGIN_CACHE_STATE SQLite table through greenDAO, keyed by
 * the text column APP_ID. createTable and dropTable manage the schema. bindValues writes an
 * entity's five fields into an insert or update statement, and readKey and the two readEntity
 * forms turn a cursor row back into fields. All of these share the same column positions: the
 * Properties ordinals, the 1-based bind indexes and the cursor offsets must stay in step, so
 * adding or moving a column means changing every one of them together.
 */
package com.fentadex.lib.plugin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import plugin.db.PluginDaoSession;

/**
 * DAO for table "PLUGIN_CACHE_STATE".
*/
public class PluginCacheStateDao extends AbstractDao<PluginCacheState, String> {

    public static final String TABLENAME = "PLUGIN_CACHE_STATE";

    /**
     * Properties of entity PluginCacheState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag make appId the entity key. Each ordinal equals
         * the cursor offset used in readEntity and is one less than the bind index in bindValues.
         */
        public final static Property appId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property entry = new Property(2, String.class, "entry", false, "ENTRY");
        public final static Property version = new Property(3, Integer.class, "version", false, "VERSION");
        public final static Property rootPath = new Property(4, String.class, "rootPath", false, "ROOT_PATH");
    };


    public PluginCacheStateDao(DaoConfig config) {
        super(config);
    }
    
    public PluginCacheStateDao(DaoConfig config, PluginDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUGIN_CACHE_STATE\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"NAME\" TEXT," + // 1: name
                "\"ENTRY\" TEXT," + // 2: entry
                "\"VERSION\" INTEGER," + // 3: version
                "\"ROOT_PATH\" TEXT);"); // 4: rootPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUGIN_CACHE_STATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PluginCacheState entity) {
        // The statement is reused between entities, and a null field below skips its bind. Without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String entry = entity.getEntry();
        if (entry != null) {
            stmt.bindString(3, entry);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // SQLite binds integers as long, so the Integer version is widened here.
            stmt.bindLong(4, version);
        }
 
        String rootPath = entity.getRootPath();
        if (rootPath != null) {
            stmt.bindString(5, rootPath);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the APP_ID column at the row's offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PluginCacheState readEntity(Cursor cursor, int offset) {
        PluginCacheState entity = new PluginCacheState(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // entry
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // rootPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PluginCacheState entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructing
        // readEntity, so both forms must change together.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRootPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PluginCacheState entity, long rowId) {
        // The key is the appId text rather than the SQLite row id, so the row id is ignored and
        // the entity's own key is returned.
        return entity.getAppId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PluginCacheState entity) {
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update already-loaded entities through the setters used
        // above.
        return true;
    }

}
