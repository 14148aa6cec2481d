/*
 * Walks a subscribed route through its whole life for a verified driver. The route is added by
 * picking a start and an end city in popup pickers. The test waits for the server's copy to hold
 * the route and passes the add screen's result back so the routes tab can list it. It then opens
 * the route's cargo list and, from there, its settings, where switching push off and deleting are
 * each confirmed by polling the server's user record. clickRowWith lays the RecyclerView out
 * itself, because rows exist only after layout.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentadex.logistics.carrier.ui.AddSubscribeActivity;

import server.AppServer;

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
 * Subscribed routes: a verified driver adds a route by choosing its cities, sees it on the routes
 * tab, opens its cargo list and its settings, where its push is switched off and it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class SubscribeRouteTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void routeAddedByItsCitiesIsListedWithItsCargo() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Routes belong to verified drivers, so verification comes before the routes tab is
        // opened.
        ProgramStart.verifyDriver(main);
        ProgramStart.runStartedServices();
        main.findViewById(R.id.layout_tab_1).performClick();
        ProgramStart.settle(500);
        RecyclerView routes = (RecyclerView) main.findViewById(R.id.subscibe_list);
        // The add row is found by its text, not by its position.
        clickRowWith(routes, "点击添加");
        Activity add = ProgramStart.runUntil(AddSubscribeActivity.class.getName(), 5000);
        assertNotNull("add-route screen", add);

        add.findViewById(R.id.btn_start_city).performClick();
        // Picks the province and then its whole-city entry, taking the newest popup again for each
        // name.
        pickAll("上海", "全市");
        add.findViewById(R.id.btn_end_city).performClick();
        pickAll("北京", "全市");
        add.findViewById(R.id.btn_add).performClick();
        // Waits up to 5 s for the add call to finish and the screen to close.
        for (int i = 0; i < 50 && !add.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        AppServer.User user = ProgramStart.server().user(ProgramStartTest.PHONE);
        assertEquals(1, user.subscriptions.size());
        // The server keeps the route as numeric codes for the two cities chosen.
        assertEquals(310100, user.subscriptions.get(0).get("start").getAsInt());
        assertEquals(110100, user.subscriptions.get(0).get("end").getAsInt());
        // The add screen's result is handed back by hand so the routes tab can show the new route
        // under its city names.
        ProgramStart.deliverResult(add, main);
        ProgramStart.settle(1000);
        clickRowWith(routes, "上海 / 北京");

        Activity goods = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.ViewGoodsNearByActivity", 5000);
        assertNotNull("the route's cargo", goods);
        ProgramStart.settle(1000);
        String texts = ProgramStart.screenTexts(goods);
        assertTrue(texts, texts.contains("上海 -- 北京"));
        // Recommended routes must be shown by city name. The start city's raw code must never
        // appear.
        assertTrue("recommended routes by name: " + texts, texts.contains("上海 -- 南京") && !texts.contains("310100"));

        goods.findViewById(R.id.btn_title_right_text).performClick();
        Activity settings = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.SubscribeSettingActivity", 5000);
        assertNotNull("the route's settings", settings);
        settings.findViewById(R.id.cb_close_notification).performClick();
        // Polls the server's copy of the route for up to 5 s, until its push flag reads 0.
        for (int i = 0; i < 50 && user.subscriptions.get(0).get("pushSubscribe").getAsInt() != 0; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(0, user.subscriptions.get(0).get("pushSubscribe").getAsInt());
        settings.findViewById(R.id.btn_delete_subscribe).performClick();
        // The delete counts as done once the server's list for this user is empty.
        for (int i = 0; i < 50 && !user.subscriptions.isEmpty(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(user.subscriptions.isEmpty());
    }

    /**
     * Takes the latest popup again for each name, since each pick may bring up the next level.
     */
    private static void pickAll(String... names) {
        for (String name : names) {
            FindGoodsTest.pick(shadowOf(ProgramStart.app()).getLatestPopupWindow(), name);
        }
    }

    private static void clickRowWith(RecyclerView list, String text) {
        // Measures and lays the list out at 480 by 8000 px so the RecyclerView binds rows. Without
        // a layout it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        // Clicks only the first row whose texts contain the text. If none matches, the test fails
        // and prints every text in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FindGoodsTest.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not listed: " + FindGoodsTest.texts(list));
    }
}
