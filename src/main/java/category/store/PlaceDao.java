/*
 * Loads City rows from the provider at City.CONTENT_URI, giving either the newest UpdateTime or a
 * list of valid places sorted by code. readPlaces calls readPlace for each row and uses
 * PlaceCodeComparator for ordering. Both static readers leave closing the cursor to the caller.
 */
package category.store;

import android.content.Context;
import android.database.Cursor;

import app.model.City;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceDao {
    private static PlaceDao instance = new PlaceDao();

    public static PlaceDao getInstance() {
        return instance;
    }

    public long getLatestUpdateTime(Context ctx) {
        long time = 0;
        Cursor cursor = ctx.getContentResolver().query(
                City.CONTENT_URI, null, null, null,
                "UpdateTime DESC ");
        try {
            // There is no getCount check here, because moveToNext alone returns false on an empty
            // cursor and leaves time at 0.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    time = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = 0;
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return time;
    }

    /**
     * read place records from cursor
     *
     * @return not null but list size may be zero
     */
    public static List<City> readPlaces(Cursor cursor) {
        ArrayList<City> cities = new ArrayList<City>();
        if (cursor == null || cursor.getCount() <= 0) {
            return cities;
        }
        while (cursor.moveToNext()) {
            City record = readPlace(cursor);
            // Rows whose City reports itself invalid are dropped before sorting.
            if (record.isValid()) {
                cities.add(record);
            }
        }
        // cursor 由调用者关闭

        Collections.sort(cities, new PlaceCodeComparator());
        return cities;
    }

    /**
     * read one place record from current position
     *
     * @return return invalid place if no record exists
     */
    public static City readPlace(Cursor cursor) {
        // A null or empty cursor gives City.getInvalidPlace(), which the isValid check in
        // readPlaces filters out.
        return cursor == null || cursor.getCount() <= 0 ? City
                .getInvalidPlace() : new City(cursor);
    }

}
