/*
 * greenDAO mapping for Events rows. createTable and dropTable handle the schema, bindValues writes
 * an entity into an insert or update statement, and readKey and readEntity read one back from a
 * cursor at a column offset. After an insert the row id is written into the entity, so the same
 * object can then be updated or deleted by key.
 */
package com.fentadex.logistics.service.statistics.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Events".
 */
public class EventsDao extends AbstractDao<Events, Long> {

    public static final String TABLENAME = "Events";

    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the offsets read in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Event = new Property(1, String.class, "event", false, "event");
        public final static Property Meta = new Property(2, String.class, "meta", false, "meta");
        public final static Property Flag = new Property(3, int.class, "flag", false, "flag");
    }

    public EventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so inserting with a null id gets the next row id from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"Events\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"event\" TEXT," +
                "\"meta\" TEXT," +
                "\"flag\" INTEGER NOT NULL DEFAULT 0);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Events\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Events entity) {
        // Statements are reused, so clearing first makes a null field bind as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, while cursor offsets start at 0.
            stmt.bindLong(1, id);
        }
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(2, event);
        }
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(3, meta);
        }
        // Flag is always bound, because it is an int and the column is NOT NULL.
        stmt.bindLong(4, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so it is 0 for a plain query
        // on this table.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Events readEntity(Cursor cursor, int offset) {
        Events entity = new Events();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Events entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeta(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // There is no null check here, which matches the NOT NULL column.
        entity.setFlag(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Events entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it makes getKey return it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Events entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class change entities in place, as updateKeyAfterInsert does.
        return true;
    }
}
