package com.fentadex.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fentadex.logistics.service.trafficviolation.model.TrafficViolationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import model.AppConfig;
import policeorg.PoliceOrgQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older traffic-violation query: the plate's police office decides which numbers are asked
 * for and how long they must be, a plate of an office the query does not know is refused, the web
 * query asks before it is left, and the violations found are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class TrafficViolationTest {

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void plateOfficeDecidesTheNumbersAskedFor() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        AppConfig.savePlate(AppConfig.getUserId(), "苏E12345");
        Activity query = ProgramStart.launch("com.fentadex.logistics.carrier.ui.CheckTrafficViolationWithCityDataActivity",
                new Intent().putExtra("api_key", "key").putExtra("remain", 2));
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_engine_no).getVisibility());
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_frame_no).getVisibility());
        assertEquals(View.GONE, query.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals(query.getString(R.string.hint_input_all_engine_no_with_last, "6"),
                ((EditText) query.findViewById(R.id.et_engine_no)).getHint().toString());

        ProgramStartTest.type(query, R.id.et_frame_no, "123456");
        ProgramStartTest.type(query, R.id.et_engine_no, "12345");
        query.findViewById(R.id.btn_check).performClick();
        assertEquals(query.getString(R.string.alert_input_correct_engine_no), ShadowToast.getTextOfLatestToast());

        ProgramStartTest.type(query, R.id.et_truck_number, "藏A12345");
        assertEquals(View.GONE, query.findViewById(R.id.ll_engine_no).getVisibility());
        query.findViewById(R.id.btn_check).performClick();
        String dialog = ProgramStart.dialogText();
        assertTrue(dialog, dialog != null && dialog.contains(query.getString(R.string.alert_not_support_check)));
        assertFalse(query.findViewById(R.id.ll_engine_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void webQueryAsksBeforeLeaving() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity web = ProgramStart.launch("com.fentadex.logistics.carrier.ui.ViewWebViolationActivity",
                new Intent().putExtra("title", "查违章").putExtra("url", "about:blank"));
        web.onBackPressed();
        String dialog = ProgramStart.dialogText();
        assertTrue(dialog, dialog != null && dialog.contains("您要退出查违章吗？"));
        assertFalse(web.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.settle(100);
        assertTrue(web.isFinishing());
    }

    @Test
    public void violationsFoundAreListed() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ArrayList<TrafficViolationItem> found = new Gson().fromJson(
                "[{\"price\":200,\"score\":3,\"time\":\"2026-12-01 08:30\",\"content\":\"超速行驶\",\"address\":\"G2京沪高速\"}]",
                new TypeToken<ArrayList<TrafficViolationItem>>() {
                }.getType());
        PoliceOrgQuery.getInstance(ProgramStart.app()).setViolations(found);
        Activity list = ProgramStart.launch("com.fentadex.logistics.carrier.ui.ViewTrafficViolationActivity", null);
        String texts = ProgramStart.screenTexts(list);
        assertTrue(texts, texts.contains("超速行驶") && texts.contains("G2京沪高速") && texts.contains("3分"));
    }
}
