/*
 * Shared, stateless reader that turns cursor rows into CarrierDeal objects, starting from the
 * first row. The caller owns the cursor and must close it.
 */
package parser;

import android.database.Cursor;

import com.fentadex.logistics.model.CarrierDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a CarrierDealInfo cursor into deal records, in the cursor's order.
 */
public class DealRecordReader {
    /**
     * Holds no state, so the single instance can be shared.
     */
    private static final DealRecordReader INSTANCE = new DealRecordReader();

    public static DealRecordReader getInstance() {
        return INSTANCE;
    }

    /** All rows from the first; a null cursor gives an empty list. The cursor stays open. */
    public List<CarrierDeal> read(Cursor cursor) {
        List<CarrierDeal> deals = new ArrayList<CarrierDeal>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each deal is built from the cursor's current row, so the order of steps matters:
                // build, then move.
                deals.add(new CarrierDeal(cursor));
            } while (cursor.moveToNext());
        }
        return deals;
    }

    /** At most limit rows from the first; a null cursor gives an empty list. The cursor stays open. */
    public List<CarrierDeal> read(Cursor cursor, int limit) {
        List<CarrierDeal> deals = new ArrayList<CarrierDeal>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                deals.add(new CarrierDeal(cursor));
            } while (deals.size() < limit && cursor.moveToNext());
        }
        return deals;
    }
}
