/*
 * SQLite helper that creates the two brand tables on the first open of the database file. Callers
 * get the writable database through openDatabase, or through copyDatabase to only make sure it
 * exists, and close it with either close method.
 */
package logentry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ETC SDK's local vehicle brand and type tables (carbrand, cartype), refreshed from the server
 * by the brand list page.
 */
public class CityDatabase extends SQLiteOpenHelper {

    /**
     * Fixed file name, so every instance opens the same database.
     */
    private static final String NAME = "etc_city.db";

    public CityDatabase(Context context, String packageName) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statements run on a file that already holds the tables without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS carbrand (brandname TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cartype (brandname TEXT, typename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes sure the tables of the page type exist before they are read. No prebuilt table set is
     * bundled, so the tables start empty.
     */
    public void copyDatabase(int type) {
        // The first open creates the file and runs onCreate; later calls only return the open
        // database.
        getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    public void closeDatabase() {
        // Closes the helper and any database it opened; closeHelper does the same.
        close();
    }

    public void closeHelper() {
        close();
    }
}
