package com.fentadex.logistics;

import com.fentadex.logistics.carrier.ui.fragment.ReportEmptyTruckFragment.PriceEntry;
import com.fentadex.logistics.emptytruckreport.EmptyTruckApi;
import com.fentadex.logistics.framework.exception.ResultCodeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedList;
import java.util.List;

import model.EmptyTruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The empty-truck report of a signed-in driver: reported, listed back, deleted (server stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class EmptyTruckReportTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void reportIsListedBackAndDeleted() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        LinkedList<PriceEntry> ends = new LinkedList<>();
        ends.add(PriceEntry.create(440100, 150000));
        ends.add(PriceEntry.create(440300, 0));
        assertTrue(EmptyTruckApi.submitEmptyTruckSync(310100, ends, 6, ""));

        List<EmptyTruck> list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        assertEquals(2, list.size());
        EmptyTruck gz = list.get(0).getEnd() == 440100 ? list.get(0) : list.get(1);
        assertEquals(310100, gz.getStart());
        assertEquals(150000, gz.getPrice());
        assertEquals(6 * 3600000L, gz.getBeginTime() - gz.getCreateTime());

        assertEquals(1, EmptyTruckApi.deleteEmptyTruck(gz.getId()).execute().body().getResult());
        list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        assertEquals(1, list.size());
        assertEquals(440300, list.get(0).getEnd());

        try {
            EmptyTruckApi.submitEmptyTruckSync(310100, new LinkedList<PriceEntry>(), 6, "");
            fail("a report without destination is refused");
        } catch (ResultCodeException e) {
            assertEquals(1, EmptyTruckApi.fetchEmptyTruckList().execute().body().list.size());
        }
    }
}
