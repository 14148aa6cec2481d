/*
 * Checks the newer route cargo screens that the app opens with createIntent from a start and an
 * end. Each test logs in and launches the screen. cargoes then polls the fragment in
 * fragment_container until its RecyclerView shows cargo rows. The route list passes its sub_id to
 * the subscription settings it opens, and finishes once that screen returns RESULT_OK. The nearby
 * screen's right-hand tab shows the count formatted with the number of rows and has its red dot
 * visible.
 */
package com.fentadex.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.fentadex.logistics.calllog.SegmentTitle;
import com.fentadex.logistics.cargo.list.CargoViewHolder;
import com.fentadex.logistics.cargo.list.DriverViewGoodsActivity;
import com.fentadex.logistics.cargo.list.DriverViewGoodsNearbyActivity;
import com.fentadex.logistics.carrier.ui.SubscribeSettingActivity;
import com.fentadex.logistics.model.FreightSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's route cargo list (newer generation): the route's cargo from the server, the
 * subscription settings it opens and closes after, the nearby tab's count (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class DriverViewGoodsTest {
    private static final int SHANGHAI = 310100;
    private static final int GUANGZHOU = 440100;

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void routeListShowsTheServersCargoAndClosesOnceItsSubscriptionIsSaved() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Intent intent = DriverViewGoodsActivity.createIntent(ProgramStart.app(), SHANGHAI, GUANGZHOU);
        // The sub_id extra is expected to reach the settings screen unchanged.
        intent.putExtra("sub_id", "501");
        Activity list = ProgramStart.launch(intent);

        List<FreightSource> shown = cargoes(list);
        assertEquals(1, shown.size());
        // The single cargo shown must match the requested start and end exactly.
        assertEquals(SHANGHAI, shown.get(0).getStart());
        assertEquals(GUANGZHOU, shown.get(0).getEnd());

        list.findViewById(R.id.btn_title_right_text).performClick();
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SubscribeSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("501", settings.getStringExtra("sub_id"));
        // The settings screen's result is delivered straight away; RESULT_OK with no data is
        // enough for the list to finish.
        shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void nearbyTabShowsTheServersCount() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity list = ProgramStart.launch(
                DriverViewGoodsNearbyActivity.createIntent(ProgramStart.app(), SHANGHAI, GUANGZHOU, false));
        assertEquals(1, cargoes(list).size());

        SegmentTitle tabs = (SegmentTitle) list.findViewById(R.id.segment_title);
        // The tab text is built with the app's own format string and a count of 1, matching the
        // one cargo returned for this route.
        assertEquals(list.getString(R.string.format_tab_nearby_with_count, 1), tabs.getRightPart().getText().toString());
        assertTrue(tabs.isRedDotVisible());
    }

    /** The cargo rows of the screen's list, once the server has answered. */
    private static List<FreightSource> cargoes(Activity activity) {
        List<FreightSource> out = new ArrayList<>();
        // Polls up to 100 times, 100 ms apart (about 10 s), until at least one cargo row is found.
        // An empty list is returned if none appears.
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            ProgramStart.settle(100);
            // Both the fragment and its view are null-checked, since the fragment may not yet be
            // added or its view not yet created during the first settles.
            Fragment list = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            RecyclerView recycler = list == null || list.getView() == null ? null
                    : (RecyclerView) list.getView().findViewById(R.id.recyclerView);
            // Only the RecyclerView's attached children are read, so rows scrolled off screen are
            // not counted. Holders that are not CargoViewHolder, such as other row types, are
            // skipped.
            for (int c = 0; recycler != null && c < recycler.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(c));
                if (holder instanceof CargoViewHolder) {
                    out.add((FreightSource) ((CargoViewHolder) holder).getData());
                }
            }
        }
        return out;
    }
}
