package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.cargo.consignor.ConsignorIntroActivity;
import com.fentadex.logistics.model.FreightSource;
import com.fentadex.logistics.model.MessageReadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cargo of the find-cargo tab, opened by a verified driver: its detail with the route mileage (its
 * map plug-in opens) and the consignor, calling the consignor (the call is then in the call log, the
 * cargo still listed, and the title bar's 投诉 opens the complaint),
 * and the consignor's profile with the cargo it published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class CargoDetailTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /** The logged-in driver, verified, opens the first cargo from 上海 on the main screen's find-cargo tab. */
    static Activity openFirstCargo(Activity main) throws Exception {
        ProgramStart.verifyDriver(main);
        ProgramStart.runStartedServices();
        RecyclerView list = FindGoodsTest.openFindCargo(main, "上海", "全市");
        FreightSource first = FindGoodsTest.cargoes(list).get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity info = ProgramStart.runUntil(CargoInfoActivity.class.getName(), 5000);
        assertNotNull("cargo detail", info);
        for (int i = 0; i < 50 && !ProgramStart.screenTexts(info).contains(first.getContactName()); i++) {
            ProgramStart.settle(100);
        }
        return info;
    }

    @Test
    public void detailShowsTheCargoAndItsConsignorWhoIsCalled() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity info = openFirstCargo(main);
        // the detail marked the cargo read in the app's provider, which names the type of its read marks
        assertEquals(MessageReadRecord.CONTENT_ITEM_TYPE, ProgramStart.app().getContentResolver().getType(MessageReadRecord.CONTENT_URI));
        String texts = ProgramStart.screenTexts(info);
        // the newest cargo from 上海 goes to 北京 (CargoEndpoints), 1067 km apart
        assertTrue(texts, texts.contains("上海 -- 北京"));
        assertTrue(texts, texts.contains("9.6米厢式"));
        assertTrue(texts, texts.contains("1067km"));
        assertTrue(texts, texts.contains("货运部7"));
        // the mileage map plug-in of the server opens on the route
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_check_map).getVisibility());
        info.findViewById(R.id.ll_mileage_holder).performClick();
        ProgramStart.settle(1000);
        Intent map = shadowOf(ProgramStart.app()).getNextStartedActivity();
        assertNotNull("mileage map", map);
        assertTrue(map.getStringExtra("url"), map.getStringExtra("url").startsWith(ProgramStart.server().url() + "/h5/mileage/map?"));

        info.findViewById(R.id.rl_contact_consignor).performClick();
        Intent dial = null;
        for (int i = 0; i < 50 && dial == null; i++) {
            ProgramStart.settle(100);
            dial = shadowOf(ProgramStart.app()).getNextStartedActivity();
        }
        assertNotNull("dialer opened", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18600000007", dial.getDataString());
        assertTrue(ProgramStart.server().calls().contains("/ymm-cargo-app/cargo/getCargoStatus"));
        // called: the title bar's 投诉 takes a tap and opens the complaint
        tap(ProgramStart.withText(info.getWindow().getDecorView(), "投诉"));
        Intent complain = shadowOf(ProgramStart.app()).getNextStartedActivity();
        assertNotNull("complaint opened", complain);
        assertTrue(complain.getComponent().getClassName(), complain.getComponent().getClassName().contains("Complain"));

        // the call is in the call log of the find-cargo tab
        EmptyTruckReportTest.findText(main.findViewById(R.id.viewpager), "通话记录").performClick();
        Activity calls = ProgramStart.runUntil(com.fentadex.logistics.calllog.CallLogActivity.class.getName(), 5000);
        assertNotNull("call log", calls);
        ProgramStart.settle(1000);
        String logged = ProgramStart.screenTexts(calls);
        assertTrue(logged, logged.contains("上海 -- 北京") && logged.contains("9.6米厢式"));
        // still listed: it can be called again, not marked as taken off
        assertTrue(logged, logged.contains("再次联系") && !logged.contains("已下架"));
    }

    /** A finger's tap on the view's place on the screen: the touch goes to whichever view takes it there. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ProgramStart.settle(300);
    }

    @Test
    public void consignorNameIsShownAtTheWidthOfItsText() throws Exception {
        Activity info = openFirstCargo(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        ProgramStart.settle(300);
        // the name comes with the detail, after the screen was first laid out
        View name = info.findViewById(R.id.tv_consignor_name);
        assertTrue("name width " + name.getWidth(), name.getWidth() > 0);
    }

    @Test
    public void consignorProfileListsTheCargoItPublished() throws Exception {
        Activity info = openFirstCargo(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        info.findViewById(R.id.div_consignor_info).performClick();
        Activity intro = ProgramStart.runUntil(ConsignorIntroActivity.class.getName(), 5000);
        assertNotNull("consignor profile", intro);
        ProgramStart.settle(1000);
        String texts = ProgramStart.screenTexts(intro);
        System.out.println(texts);
        assertTrue(texts, texts.contains("货主7"));
        assertTrue(texts, texts.contains("当天货源(4)"));
    }
}
