/*
 * Tests the older traffic violation query, in which a saved plate's office decides which number
 * rows show and how long each number must be. A check with numbers of the wrong length is refused
 * with a toast. A check whose plate and numbers match a violation recorded on the server opens the
 * violation list, and a plate of an unknown office is refused with a dialog. The web query asks
 * for confirmation on back and finishes only on the positive button.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older traffic-violation query: the plate's police office decides which numbers are asked
 * for and how long they must be, the violations the site finds for the plate and its numbers are
 * listed, a plate of an office the query does not know is refused, and the web query asks before it
 * is left.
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
        // The saved plate is read when the query opens, so its office already decides the rows
        // shown at launch.
        AppConfig.savePlate(AppConfig.getUserId(), "苏E12345");
        Activity query = ProgramStart.launch("com.fentadex.logistics.carrier.ui.CheckTrafficViolationWithCityDataActivity",
                new Intent().putExtra("api_key", "key").putExtra("remain", 2));
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_engine_no).getVisibility());
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_frame_no).getVisibility());
        assertEquals(View.GONE, query.findViewById(R.id.ll_verify_code).getVisibility());
        // For this office the hint asks for the last 6 digits of the engine number.
        assertEquals(query.getString(R.string.hint_input_all_engine_no_with_last, "6"),
                ((EditText) query.findViewById(R.id.et_engine_no)).getHint().toString());

        ProgramStartTest.type(query, R.id.et_frame_no, "123456");
        // Five digits is one short of the 6 the office asks for, so the check is refused with the
        // wrong engine number toast.
        ProgramStartTest.type(query, R.id.et_engine_no, "12345");
        query.findViewById(R.id.btn_check).performClick();
        assertEquals(query.getString(R.string.alert_input_correct_engine_no), ShadowToast.getTextOfLatestToast());

        // the numbers the office asks for: the site answers with the violations the police recorded
        ProgramStart.server().recordViolation("苏E12345", "AB123456", "LVX00123456", "2026-12-01 08:30", "G2京沪高速", "超速行驶", 200, 3);
        // "123456" is the 6-character tail of both the recorded engine number AB123456 and the
        // recorded frame number LVX00123456, so the site finds the violation.
        ProgramStartTest.type(query, R.id.et_engine_no, "123456");
        query.findViewById(R.id.btn_check).performClick();
        Activity list = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.ViewTrafficViolationActivity", ProgramStartTest.WAIT);
        // runUntil gives null if the list screen did not open in time. The query screen's texts
        // are then printed to show why.
        assertTrue(ProgramStart.screenTexts(query), list != null);
        String texts = ProgramStart.screenTexts(list);
        // The list must carry the recorded offence, the road and the 3 points.
        assertTrue(texts, texts.contains("超速行驶") && texts.contains("G2京沪高速") && texts.contains("3分"));

        // Typing a plate of an office the query does not know hides the engine number row at once.
        ProgramStartTest.type(query, R.id.et_truck_number, "藏A12345");
        assertEquals(View.GONE, query.findViewById(R.id.ll_engine_no).getVisibility());
        query.findViewById(R.id.btn_check).performClick();
        String dialog = ProgramStart.dialogText();
        // The check is refused with the not-supported dialog, and the number rows stay hidden.
        assertTrue(dialog, dialog != null && dialog.contains(query.getString(R.string.alert_not_support_check)));
        assertFalse(query.findViewById(R.id.ll_engine_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void officeAskingTheWholeEngineNumberTakesIt() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        AppConfig.savePlate(AppConfig.getUserId(), "粤B12345");
        Activity query = ProgramStart.launch("com.fentadex.logistics.carrier.ui.CheckTrafficViolationActivity",
                new Intent().putExtra("api_key", "key").putExtra("remain", 2));
        assertEquals(query.getString(R.string.hint_input_all_engine_no),
                ((EditText) query.findViewById(R.id.et_engine_no)).getHint().toString());

        ProgramStart.server().recordViolation("粤B12345", "AB12345678", "LVX00654321", "2026-12-02 09:15", "深南大道", "闯红灯", 200, 6);
        // This office asks for the whole engine number, so all 10 characters of the recorded
        // number are typed.
        ProgramStartTest.type(query, R.id.et_engine_no, "AB12345678");
        query.findViewById(R.id.btn_check).performClick();
        Activity list = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.ViewTrafficViolationActivity", ProgramStartTest.WAIT);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), list != null);
        String texts = ProgramStart.screenTexts(list);
        assertTrue(texts, texts.contains("闯红灯") && texts.contains("深南大道"));
    }

    @Test
    public void webQueryAsksBeforeLeaving() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity web = ProgramStart.launch("com.fentadex.logistics.carrier.ui.ViewWebViolationActivity",
                new Intent().putExtra("title", "查违章").putExtra("url", "about:blank"));
        // Back shows a confirm dialog and does not finish the screen yet.
        web.onBackPressed();
        String dialog = ProgramStart.dialogText();
        assertTrue(dialog, dialog != null && dialog.contains("您要退出查违章吗？"));
        assertFalse(web.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's finish run before the check below.
        ProgramStart.settle(100);
        assertTrue(web.isFinishing());
    }
}
