/*
 * Logs in with an advert published on the server, then checks the service tab: its banner picture
 * opens the advert's page, its grid fills from the server's jewelbox request with two apps, and
 * tapping the first opens that service's own screen. The advert is published before the tab is
 * first opened, and the grid is measured and laid out by hand so an item view exists to click.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentadex.logistics.model.InnerAppRecord;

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

/** The service tab's banner opens its advert's page; the tab lists the server's inner apps; one opens from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ServiceTabTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void serviceTabListsTheServersAppsAndOpensOne() throws Exception {
        String page = ProgramStart.server().url() + "/summer";
        ProgramStart.server().publishAdvert(101, "夏季保养", page);
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        main.findViewById(R.id.layout_tab_3).performClick();
        // Two seconds for the tab's banner and service requests before its views are used.
        ProgramStart.settle(2000);
        // the banner's advert opens its page in the web screen
        ProgramStart.find(main.findViewById(R.id.banner), ImageView.class).performClick();
        Activity web = ProgramStart.runUntil("com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity", ProgramStartTest.WAIT);
        assertEquals(page, shadowOf(ProgramStart.find(web, WebView.class)).getLastLoadedUrl());
        // The app grid is found inside ll_services_container and polled up to 50 × 100 ms until
        // its adapter has items.
        GridView apps = ProgramStart.find(main.findViewById(R.id.ll_services_container), GridView.class);
        for (int i = 0; i < 50 && apps.getAdapter().getCount() == 0; i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.server().calls().contains("/ymm-info-app/service/jewelbox"));
        assertEquals(2, apps.getAdapter().getCount());
        // Items are InnerAppRecord objects; the first one's name fixes the order the server's list
        // is shown in.
        InnerAppRecord first = (InnerAppRecord) apps.getAdapter().getItem(0);
        assertEquals("违章查询", first.getName());

        // A GridView has no children until measured and laid out, and performItemClick needs the
        // child view; an exact 480 px width and at most 2000 px height lay out both apps.
        apps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 480, 2000);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Activity violation = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.CheckTrafficViolationWithCityDataActivity", 5000);
        assertNotNull("the service's own screen", violation);
    }
}
