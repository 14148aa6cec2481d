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
        GoodsCallLog call = new GoodsCallLog();
        call.setId(7);
        call.setStart(320100);
        call.setEnd(310100);
        call.setContactName("张师傅货运");
        call.setTruckLengthSet("9.6");
        call.setCargoName("钢材");
        call.setOwnerId(AppPreferences.getUserId());
        CallLogDao.getInstance().insertLog(ProgramStart.app(), call);

        Activity calls = ProgramStart.launch(MyCallListActivity.class.getName(), null);
        ListView list = ProgramStart.find(calls, ListView.class);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ProgramStart.screenTexts(calls), ProgramStart.screenTexts(calls).contains("张师傅货运"));

        list.performItemClick(null, 0, 7);
        Intent cargo = shadowOf(calls).getNextStartedActivity();
        assertEquals("com.fentadex.logistics.cargo.CargoInfoActivity", cargo.getComponent().getClassName());

        View complain = calls.findViewById(R.id.btn_title_right_text);
        assertEquals(View.VISIBLE, complain.getVisibility());
        complain.performClick();
        assertEquals("com.fentadex.logistics.common.ui.ComplainActivity",
                shadowOf(calls).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callToACargoWithoutTruckLengthIsListed() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        GoodsCallLog call = new GoodsCallLog();
        call.setId(8);
        call.setStart(320100);
        call.setEnd(310100);
        call.setContactName("李师傅货运");
        call.setCargoName("钢材");
        call.setWeight(10);
        call.setOwnerId(AppPreferences.getUserId());
        CallLogDao.getInstance().insertLog(ProgramStart.app(), call);

        Activity calls = ProgramStart.launch(MyCallListActivity.class.getName(), null);
        ListView list = ProgramStart.find(calls, ListView.class);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ProgramStart.screenTexts(calls), ProgramStart.screenTexts(calls).contains("李师傅货运"));
        assertTrue(ProgramStart.screenTexts(calls), ProgramStart.screenTexts(calls).contains("钢材"));
    }
}
