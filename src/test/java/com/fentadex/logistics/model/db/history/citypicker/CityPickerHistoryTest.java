/*
 * Robolectric test of the city-picker history table through the DAO session from
 * HistoryDbProvider. Picks are written with insertOrReplace, then the "from" rows are queried
 * newest first with a limit of ten. The result [110000, 310000] shows that picking 110000 again at
 * time 4000 replaced its row from time 1000 rather than adding a third row. It also shows that the
 * "to" pick is kept out of the "from" list.
 */
package com.fentadex.logistics.model.db.history.citypicker;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.history.HistoryDbProvider;
import com.fentadex.commonbusiness.citychooser.db.history.citypicker.CityPickerHistoryDao;

/** City-picker history: one row per picker position and city, listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerHistoryTest {

    /**
     * The stored name is position and city joined by a colon, for example "from:110000".
     */
    private static void pick(CityPickerHistorySession dao, String position, int city, long time) {
        dao.insertOrReplace(new CityPickerHistory(new Date(time), city, position, position + ":" + city));
    }

    @Test
    public void samePickReplacesAndPositionsStayApart() {
        CityPickerHistorySession dao = HistoryDbProvider.getDao(RuntimeEnvironment.getApplication());
        pick(dao, "from", 110000, 1000);
        pick(dao, "from", 310000, 2000);
        pick(dao, "to", 440100, 3000);
        // Same position and city as the first pick but a later time, so it must replace that row.
        pick(dao, "from", 110000, 4000);

        List<CityPickerHistory> list = dao.queryBuilder(CityPickerHistory.class)
                .where(CityPickerHistoryDao.Properties.position.eq("from"))
                .orderDesc(CityPickerHistoryDao.Properties.time)
                .limit(10)
                .list();
        List<Integer> cities = new ArrayList<>();
        for (CityPickerHistory item : list) {
            cities.add(item.getCity());
        }
        // 110000 comes first because its replaced row now has time 4000, which is later than the
        // 2000 of 310000.
        assertEquals("[110000, 310000]", cities.toString());
    }
}
