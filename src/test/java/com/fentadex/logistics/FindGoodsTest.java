package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old route goods list shows the server's goods of the route (上海 → 南京); a truck type
 * filter that none of them has empties the list and shows the empty page instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class FindGoodsTest {
    private static final String FIND = "com.fentadex.logistics.common.ui.FindGoodsActivity";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void routeGoodsAreListedAndFiltered() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity find = ProgramStart.launch(FIND, new Intent().putExtra("start", 310100).putExtra("end", 320100));
        ListView list = find.findViewById(R.id.find_good_list);
        waitFor(list, 1);
        assertEquals("上海市——南京市", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(ProgramStart.server().calls().contains("/ymm-cargo-search-app/cargo/searchCargosWithRecommends"));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        find.findViewById(R.id.btn_title_right_text).performClick();
        View filter = shadowOf(ProgramStart.app()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_truck_type_1).performClick();
        filter.findViewById(R.id.btn_complete).performClick();
        waitFor(list, 0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.fl_fragment_container).getVisibility());
    }

    private static void waitFor(ListView list, int rows) {
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows; i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
    }
}
