/*
 * Writes a call record straight into the call log store through CallLogDao, then opens
 * MyCallListActivity. It checks what the screen lists and what its row and title button start. The
 * call helper gives the record the logged-in user's id as owner, so the login must come first.
 * listedAlone waits for the list adapter to fill, requires exactly one row and the contact name on
 * screen, and hands the activity back for further checks.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.carrier.ui.MyCallListActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.GoodsCallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import category.store.CallLogDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older call records screen lists the driver's calls to shippers; a row opens the cargo called
 * about and the title button opens the complaint screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class CallListTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void callRecordsListTheDriversCallsAndOpenTheirCargo() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        GoodsCallLog call = call(7, "张师傅货运");
        // Truck length is set only in this test; the other test leaves it unset to check that such
        // a record still shows.
        call.setTruckLengthSet("9.6");
        Activity calls = listedAlone(call);
        ListView list = ProgramStart.find(calls, ListView.class);

        // Clicks row 0 with no view and id 7, the record's id; the started intent is read from the
        // activity's shadow.
        list.performItemClick(null, 0, 7);
        Intent cargo = shadowOf(calls).getNextStartedActivity();
        assertEquals("com.fentadex.logistics.cargo.CargoInfoActivity", cargo.getComponent().getClassName());

        // The complaint button must be visible before it is clicked.
        View complain = calls.findViewById(R.id.btn_title_right_text);
        assertEquals(View.VISIBLE, complain.getVisibility());
        complain.performClick();
        assertEquals("com.fentadex.logistics.common.ui.ComplainActivity",
                shadowOf(calls).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callToACargoWithoutTruckLengthIsListed() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        GoodsCallLog call = call(8, "李师傅货运");
        // Sets a weight instead of a truck length; the check is that the cargo name still shows on
        // screen.
        call.setWeight(10);
        Activity calls = listedAlone(call);
        assertTrue(ProgramStart.screenTexts(calls), ProgramStart.screenTexts(calls).contains("钢材"));
    }

    /** A call of the logged-in driver to a consignor about steel from Nanjing to Shanghai. */
    private static GoodsCallLog call(long id, String contact) {
        GoodsCallLog call = new GoodsCallLog();
        call.setId(id);
        call.setStart(320100);
        call.setEnd(310100);
        call.setContactName(contact);
        call.setCargoName("钢材");
        // The owner is the logged-in user's id from AppPreferences, which is why each test logs in
        // before building the call.
        call.setOwnerId(AppPreferences.getUserId());
        return call;
    }

    /** Stores the call, opens the call records and checks that it is listed, alone, under its contact. */
    private static Activity listedAlone(GoodsCallLog call) {
        // The record is inserted before the screen opens, so the list's first load can already
        // include it.
        CallLogDao.getInstance().insertLog(ProgramStart.app(), call);
        Activity calls = ProgramStart.launch(MyCallListActivity.class.getName(), null);
        ListView list = ProgramStart.find(calls, ListView.class);
        // The list fills asynchronously: up to 50 settles of 100 ms.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ProgramStart.settle(100);
        }
        // Exactly one row is required, so a duplicate or a stray record fails here.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ProgramStart.screenTexts(calls), ProgramStart.screenTexts(calls).contains(call.getContactName()));
        return calls;
    }
}
