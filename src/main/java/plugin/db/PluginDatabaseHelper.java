/*
 * Concrete open helper used by PluginDaoProvider; table creation comes from
 * PluginDaoMaster.OpenHelper, and no schema work runs when the stored version is older.
 */
package plugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class PluginDatabaseHelper extends PluginDaoMaster.OpenHelper {



    PluginDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgrades leave the existing tables as they are

    }
}
