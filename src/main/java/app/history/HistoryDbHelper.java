/*
 * Opens the history SQLite database by handing the name and cursor factory to the city picker
 * history open helper; version upgrades run no steps.
 */
package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistoryDaoMaster;

final class HistoryDbHelper extends CityPickerHistoryDaoMaster.CityPickerHistoryOpenHelper {

  HistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
