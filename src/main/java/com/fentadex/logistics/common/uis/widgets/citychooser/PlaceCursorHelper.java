/*
 * Turns rows of the place table into City objects and reads the newest UpdateTime through the
 * content provider at City.CONTENT_URI. parsePlaces collects the valid places from a cursor sorted
 * by code, while parsePlace builds one City from the current row.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import app.model.City;
import android.content.Context;
import android.database.Cursor;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地点游标解析帮助类。
 */
public class PlaceCursorHelper {
    /**
     * Created eagerly; only getLatestUpdateTime needs an instance, because the parse methods are
     * static.
     */
    private static PlaceCursorHelper instance = new PlaceCursorHelper();

    public static PlaceCursorHelper getInstance() {
        return instance;
    }

    public long getLatestUpdateTime(Context context) {
        Cursor cursor = context.getContentResolver().query(City.CONTENT_URI, null, null, null,
                "UpdateTime DESC ");
        long time = 0;
        try {
            // Rows come ordered by UpdateTime descending, so the first row holds the newest time;
            // no rows or any exception leaves 0.
            if (null != cursor && cursor.moveToNext()) {
                time = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return time;
    }

    public static List<City> parsePlaces(Cursor cursor) {
        List<City> places = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // moveToNext advances from the cursor's current position, so a freshly returned cursor
            // yields every row.
            while (cursor.moveToNext()) {
                City place = parsePlace(cursor);
                if (place.isValid()) {
                    places.add(place);
                }
            }
            Collections.sort(places, new PlaceCodeComparator());
        }
        return places;
    }

    public static City parsePlace(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            return new City(cursor);
        }
        return City.getInvalidPlace();
    }
}
