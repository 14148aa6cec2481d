/*
 * Lazily builds one city picker history session over a writable history.db opened through
 * HistoryDbHelper, then returns that same session on every later call.
 */
package app.history;

import android.content.Context;

import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistoryDaoMaster;
import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistorySession;

public class HistoryDbProvider {

  private static final String dbName = "history.db";
  private static final int dbVersion = 1;
  private static final String authority = "com.fentadex.logistics.history.contentprovider";

  private static volatile CityPickerHistorySession instance;

  public static CityPickerHistorySession getDao(Context context) {
    if (instance == null) {
      synchronized (HistoryDbProvider.class) {
        // Rechecked under the lock so two racing first callers build only one session; the
        // volatile field lets later callers skip the lock. Only the first caller's context is used
        // to open the database.
        if (instance == null) {
          instance = new CityPickerHistoryDaoMaster(
              new HistoryDbHelper(context, dbName, null).getWritableDatabase()).newSession();
        }
      }
    }

    return instance;
  }

}
