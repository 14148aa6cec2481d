/*
 * Checks the older find-goods screen against the server: it lists five goods for the start city,
 * and choosing a truck type in its filter reloads the list with fewer rows, all of that type. Rows
 * are read from the adapter that the ListView wraps in a HeaderViewListAdapter, so counts leave
 * out headers and footers, and each item is a Cursor row read as a GoodsRecord.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentadex.logistics.carrier.ui.FindGoodsWithNearActivity;
import com.fentadex.logistics.model.GoodsRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older find-goods screen lists the server's goods from the start city; a truck type chosen in
 * the filter reloads the list with only that type (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class FindGoodsWithNearTest {
    /**
     * Resets the splash flag so start-up runs again for this test.
     */
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void listsTheStartCitysGoodsAndFiltersThemByTruckType() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Intent extras = new Intent().putExtra("start", 320100);
        Activity find = ProgramStart.launch(FindGoodsWithNearActivity.class.getName(), extras);
        ListView list = find.findViewById(R.id.find_good_list);
        // Unwrapping the header adapter leaves only goods rows in getCount.
        ListAdapter goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitForRows(goods, 5);
        assertTrue(ProgramStart.screenTexts(find), ProgramStart.screenTexts(find).contains("货主"));

        // The filter popup is read after a short settle so it has been shown.
        find.findViewById(R.id.btn_title_right_text).performClick();
        ProgramStart.settle(100);
        View filter = shadowOf(ProgramStart.app()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_truck_type_1).performClick();
        filter.findViewById(R.id.btn_complete).performClick();
        // Waits while the count still shows the unfiltered five, for at most fifty rounds.
        for (int i = 0; i < 50 && goods.getCount() == 5; i++) {
            ProgramStart.settle(100);
        }
        // The filtered list must keep some rows but drop at least one, so the filter narrowed it
        // rather than clearing or ignoring it.
        assertTrue(goods.getCount() > 0 && goods.getCount() < 5);
        for (int i = 0; i < goods.getCount(); i++) {
            // Each adapter item is a Cursor positioned on its row, read through GoodsRecord.
            assertEquals(1, new GoodsRecord((Cursor) goods.getItem(i)).getTruckType());
        }
    }

    /**
     * Polls for up to ten seconds until at least this many rows load, then asserts the count is
     * exactly this.
     */
    private static void waitForRows(ListAdapter goods, int rows) {
        for (int i = 0; i < 100 && goods.getCount() < rows; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(rows, goods.getCount());
    }
}
