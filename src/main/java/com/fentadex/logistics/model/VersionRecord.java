/*
 * Describes one row of the Versions table: a text id, two long values named after and before, a
 * one-byte full flag and a text field. toContentValues converts it for writing through the content
 * URI. equals and hashCode compare all five fields, so two records match only when every field
 * does.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class VersionRecord implements BaseColumns {

    public static final String TABLE_NAME = "Versions";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_AFTER = "after";
    public static final String COLUMN_BEFORE = "before";
    public static final String COLUMN_FULL = "full";

    public static final String COLUMN_DATA1 = "data1";

    /**
     * The primary key is TEXT, so rows are keyed by the string id rather than an integer row id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " TEXT primary key, "
            + COLUMN_AFTER + " INTEGER(8), "
            + COLUMN_BEFORE + " INTEGER(8), "
            + COLUMN_FULL + " INTEGER(1), "
            + COLUMN_DATA1 + " TEXT"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + VersionRecord.class.getName();
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + VersionRecord.class.getName();

    private String id;
    private long after;
    private long before;
    private byte full;
    private String data1;

    public VersionRecord() {
    }

    public VersionRecord(String id) {
        super();
        this.id = id;
    }

    /**
     * This getter and the private data1 getter are called only by the static toContentValues.
     */
    private String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAfter() {
        return after;
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public long getBefore() {
        return before;
    }

    public void setBefore(long before) {
        this.before = before;
    }


    public byte getFull() {
        return full;
    }

    public void setFull(byte full) {
        this.full = full;
    }

    /**
     * Combines fields with the multiply-by-31 scheme, folding each long by xoring its upper and
     * lower 32 bits. For example, after = 4294967297 (high 1, low 1) folds to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (after ^ (after >>> 32));
        result = prime * result + full;
        result = prime * result + (int) (before ^ (before >>> 32));
        result = prime * result + ((data1 == null) ? 0 : data1.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof also accepts subclasses, so a subclass instance equals a VersionRecord when
        // all five fields match.
        if (!(obj instanceof VersionRecord))
            return false;
        VersionRecord other = (VersionRecord) obj;
        if (after != other.after)
            return false;
        if (full != other.full)
            return false;
        if (before != other.before)
            return false;
        if (data1 == null) {
            if (other.data1 != null)
                return false;
        } else if (!data1.equals(other.data1))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    private String getData1() {
        return this.data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    /**
     * Stores the byte flag as a number in the INTEGER(1) column and writes a null id or data1 as
     * SQL NULL.
     */
    public static ContentValues toContentValues(VersionRecord version) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, version.getId());
        values.put(COLUMN_AFTER, version.getAfter());
        values.put(COLUMN_BEFORE, version.getBefore());
        values.put(COLUMN_FULL, version.getFull());
        values.put(COLUMN_DATA1, version.getData1());
        return values;
    }
}
