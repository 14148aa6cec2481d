/*
 * Exercises the empty-truck report twice: once through the app's screens after a full login and
 * driver check, and once straight through EmptyTruckApi. The screen test goes from the
 * personal-centre tab to the report screen, picks start and end city, price and time, and submits.
 * It then polls the fetched list until the report appears, opens the history, switches it to edit
 * mode and deletes the row, polling until the list is empty. The API test submits one start with
 * two destinations and checks that deleting one leaves the other. It also checks that a submit
 * with no destination throws and adds nothing.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.carrier.ui.EmptyTruckHistoryActivity;
import com.fentadex.logistics.carrier.ui.ReportEmptyTruckActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The empty-truck report of a signed-in driver: reported from the personal centre (start and end
 * city, price, time), listed in its history and deleted there; reported, listed back, deleted
 * (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class EmptyTruckReportTest {
    @Before
    public void newProcess() {
        // Clears the splash screen's static initialised flag so each test starts the app as a new
        // process would, not one already set up by an earlier test in the same JVM.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void driverReportsAnEmptyTruckFromThePersonalCentre() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.verifyDriver(main);
        ProgramStart.runStartedServices();
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(500);
        View menu = main.findViewById(R.id.usecenter_rv);
        // Gives the menu a fixed 480 by 2000 size and lays it out, so its entries exist as child
        // views before findText searches them; unmeasured, the label would not be found.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
        View item = findText(menu, "空车上报");
        // The matched label is often a plain TextView with no listener, so the loop climbs
        // ancestors until one handles clicks or the parent is no longer a View.
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity report = ProgramStart.runUntil(ReportEmptyTruckActivity.class.getName(), 5000);
        assertNotNull("report screen", report);
        View start = report.findViewById(R.id.ll_start_city_picker_holder);
        report.findViewById(R.id.ll_choice_start_city).performClick();
        // The holder's first child turns visible once the picker opens, so a single tap on
        // ll_choice_start_city must be enough.
        assertEquals("the first tap opens the picker", View.VISIBLE, ((ViewGroup) start).getChildAt(0).getVisibility());
        // 上海 then 不限 picks the city with no narrower district, and the report is later asserted to
        // start at 310100.
        FindGoodsTest.pick(start, "上海");
        FindGoodsTest.pick(start, "不限");
        // The end-city adder is found by its view tag "add" inside layout_end_cities, not by an
        // id.
        report.findViewById(R.id.layout_end_cities).findViewWithTag("add").performClick();
        View end = report.findViewById(R.id.ll_end_city_picker_holder);
        assertEquals("the first tap opens the picker", View.VISIBLE, ((ViewGroup) end).getChildAt(0).getVisibility());
        FindGoodsTest.pick(end, "北京");
        FindGoodsTest.pick(end, "不限");
        // The price dialog is taken as the latest dialog, so this must run right after the end
        // city is picked and before any other dialog opens.
        android.app.Dialog price = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) price.findViewById(R.id.et_input)).setText("1500");
        price.findViewById(R.id.tv_comfirm).performClick();
        ProgramStart.settle(300);
        report.findViewById(R.id.ll_choice_time).performClick();
        ProgramStart.settle(300);
        // The time dialog's option 6小时后空车 is later checked as a gap of 6 × 3600000 ms between the
        // report's begin and create times.
        FindGoodsTest.pick(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "6小时后空车");
        report.findViewById(R.id.btn_add).performClick();
        List<EmptyTruck> list = null;
        // The submit does not finish before performClick returns, so this polls the server list up
        // to 50 times, 100 ms apart, until the report shows up.
        for (int i = 0; i < 50 && (list == null || list.isEmpty()); i++) {
            ProgramStart.settle(100);
            list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        }
        assertEquals(1, list.size());
        assertEquals(310100, list.get(0).getStart());
        assertEquals(110100, list.get(0).getEnd());
        // The typed price 1500 is stored as 150000, a hundredfold of what was typed.
        assertEquals(150000, list.get(0).getPrice());
        assertEquals(6 * 3600000L, list.get(0).getBeginTime() - list.get(0).getCreateTime());

        // The title bar's right-hand text opens the report history.
        report.findViewById(R.id.btn_title_right_text).performClick();
        Activity history = ProgramStart.runUntil(EmptyTruckHistoryActivity.class.getName(), 5000);
        assertNotNull("report history", history);
        ProgramStart.settle(1000);
        android.widget.ListView rows = ProgramStart.find(history, android.widget.ListView.class);
        // The history list needs its own measure and layout pass before its rows can be read as
        // child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        String texts = FindGoodsTest.texts(rows);
        assertTrue(texts, texts.contains("上海") && texts.contains("北京"));
        // After switching to edit mode the list is laid out again, so that the rows now carry
        // their delete buttons as views for findViewById to reach.
        history.findViewById(R.id.btn_title_right_text).performClick(); // 编辑
        ProgramStart.settle(300);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        // Only one report exists, so the first btn_delete found under the list belongs to it.
        rows.findViewById(R.id.btn_delete).performClick();
        // Deletion also completes later, so the loop polls until the fetched list is empty, for at
        // most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && !list.isEmpty(); i++) {
            ProgramStart.settle(100);
            list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        }
        assertTrue(list.isEmpty());
    }

    /**
     * Depth-first, pre-order search returning the first TextView whose text equals the given
     * string exactly, or null if none does; contentEquals compares against the CharSequence
     * itself, so styled text also matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reportIsListedBackAndDeleted() throws Exception {
        // Only login is done here, with no driver verification or started services, since the
        // calls below go straight to EmptyTruckApi.
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        LinkedList<PriceEntry> ends = new LinkedList<>();
        ends.add(PriceEntry.create(440100, 150000));
        ends.add(PriceEntry.create(440300, 0));
        // One start city with two priced destinations, the second priced 0, and 6 for the time;
        // the sync submit must return true.
        assertTrue(EmptyTruckApi.submitEmptyTruckSync(310100, ends, 6, ""));

        List<EmptyTruck> list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        // Each destination becomes its own record, so one submit with two ends yields two list
        // entries.
        assertEquals(2, list.size());
        // The list's order is not relied upon: the record ending at 440100 is picked by its end.
        EmptyTruck gz = list.get(0).getEnd() == 440100 ? list.get(0) : list.get(1);
        assertEquals(310100, gz.getStart());
        assertEquals(150000, gz.getPrice());
        assertEquals(6 * 3600000L, gz.getBeginTime() - gz.getCreateTime());

        // The delete call answers with result 1, and afterwards only the record ending at 440300
        // remains.
        assertEquals(1, EmptyTruckApi.deleteEmptyTruck(gz.getId()).execute().body().getResult());
        list = EmptyTruckApi.fetchEmptyTruckList().execute().body().list;
        assertEquals(1, list.size());
        assertEquals(440300, list.get(0).getEnd());

        try {
            // An empty destination list must throw ResultCodeException. fail throws an
            // AssertionError, which this catch does not take, so a refused submit is the only
            // passing path; the catch also checks that the count is still 1.
            EmptyTruckApi.submitEmptyTruckSync(310100, new LinkedList<PriceEntry>(), 6, "");
            fail("a report without destination is refused");
        } catch (ResultCodeException e) {
            assertEquals(1, EmptyTruckApi.fetchEmptyTruckList().execute().body().list.size());
        }
    }
}
