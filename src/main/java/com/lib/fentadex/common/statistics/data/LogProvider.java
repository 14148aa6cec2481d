/*
 * Content provider that exposes each LogTable in a static list as a URI path under the authority,
 * backed by LogDatabaseHelper. onCreate switches the authority to the package name plus ".log",
 * registers every table with its list index as the match code, and hands the same list to the
 * helper. Each CRUD call maps the URI back to a table name through that index and throws
 * IllegalArgumentException for unknown paths; writes then notify observers of the changed URI.
 */
package com.lib.fentadex.common.statistics.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import logentry.LogItem;

import java.util.Arrays;
import java.util.List;

public class LogProvider extends ContentProvider {
    /**
     * Static and rewritten by updateAuthority; URIs built before that call use this default value.
     */
    public static String authority = "com.lib.fentadex.common.statistics.log";
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * List order fixes the UriMatcher codes, so an entry's index is its match code.
     */
    private static List<LogTable> logTables = Arrays.<LogTable>asList(
            new LogItem()
    );
    private LogDatabaseHelper dbHelper;

    public static void updateAuthority(Context context) {
        if (context != null) {
            authority = context.getPackageName() + ".log";
        }
    }

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        updateAuthority(ctx);
        for (int i = 0; i < logTables.size(); i++) {
            LogTable data = logTables.get(i);
            // Registered under the authority current at this point, so URIs with any other
            // authority do not match.
            uriMatcher.addURI(authority, data.getTableName(), i);
        }

        dbHelper = new LogDatabaseHelper(ctx);
        dbHelper.setLogTables(logTables);

        return true;

    }

    /**
     * Used by all CRUD calls; the index check rejects match codes outside the list.
     */
    private String getTableName(Uri uri) throws IllegalArgumentException {
        int id = uriMatcher.match(uri);
        if (id >= 0 && logTables != null && logTables.size() > id) {
            LogTable table = logTables.get(id);
            return table.getTableName();
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Matches on the exact runtime class, not on subclasses, and returns null when no registered
     * table has that class.
     */
    public static Uri getContentUri(Class<? extends LogTable> tableClz) {
        for (LogTable table : logTables) {
            if (table.getClass() == tableClz) {
                return Uri.parse("content://" + authority + "/" + table.getTableName());
            }
        }

        return null;
    }


    @Override
    public String getType(Uri uri) {
        int id = uriMatcher.match(uri);
        if (id >= 0 && logTables != null && logTables.size() > id) {
            LogTable table = logTables.get(id);
            return "vnd.android.cursor.item/" + table.getTableName();
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Uri buildContentUri(Uri uri) {
        int id = uriMatcher.match(uri);
        if (id >= 0 && logTables != null && logTables.size() > id) {
            LogTable table = logTables.get(id);
            return Uri.parse("content://" + authority + "/" + table.getTableName());
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        Uri contentUri = buildContentUri(uri);

        ContentValues cv;
        if (values != null) {
            // Copies the caller's values so their object is left as it was; null becomes an empty
            // row.
            cv = new ContentValues(values);
        } else {
            cv = new ContentValues();
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // replace deletes any row that clashes on a UNIQUE key and then inserts. It returns -1 on
        // failure, in which case no URI is returned and nobody is notified.
        long rowID = db.replace(tableName, null, cv); // 忽略因为UNIQUE键冲突的错误

        Uri resultUri = null;
        if (rowID >= 0) {
            resultUri = ContentUris.withAppendedId(contentUri, rowID);
            // Observers are told about the table URI, not the row URI.
            notifyChange(contentUri);
        }
        return resultUri;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tableName = getTableName(uri);
        if (!TextUtils.isEmpty(tableName)) {
            qb.setTables(tableName);
        }

        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor result = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Lets the returned cursor hear later notifyChange calls on this URI.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final SQLiteDatabase db = dbHelper
                .getWritableDatabase();

        String tableName = getTableName(uri);
        int i = db.delete(tableName, selection, selectionArgs);
        // Notifies with the caller's URI even when no row was deleted.
        notifyChange(uri);

        return i;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        String tableName = getTableName(uri);
        int result = db.update(tableName, values, selection, selectionArgs);
        notifyChange(uri);
        return result;

    }

}
