/*
 * Tests the old tabbed main screen and the subscribe hall on its first tab, reading the app's
 * state through its fragments and the server user's stored data. tabs() finds the tabs fragment by
 * id. child() then walks one level of child fragments at a time to find the hall, its line list
 * and the stopped-dispatch page by type. withText() searches the view tree for a button shown only
 * by its label. Each test starts with openWithOneLine, which also sets the user field that the
 * assertions read.
 */
package com.fentadex.logistics;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.carrier.ui.CarrierMainTabsActivity;
import com.fentadex.logistics.carrier.ui.fragment.AppBoxFragment;
import com.fentadex.logistics.carrier.ui.fragment.SubscribeHallFragment;
import com.fentadex.logistics.carrier.ui.fragment.StopGoodsDispatchFragment;
import com.fentadex.logistics.carrier.ui.fragment.SubscribeListFragment;
import com.fentadex.logistics.model.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import subscribe.SubscribeRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old main screen (CarrierMainTabsActivity) and its subscribe hall: tabs show one page each,
 * the driver's lines come from the server, a line deleted in edit mode is cancelled there, and
 * the goods push is switched off and on through the server (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OldSubscribeHallTest {
    /**
     * Set by openWithOneLine. Its subscriptions and config show what the app actually sent to the
     * server.
     */
    private AppServer.User user;

    @Before
    public void newProcess() {
        // Resets the static startup flag so each test starts the program afresh.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /** Logged in with one line (Beijing to Shanghai) on the server, push on; the old main screen opened. */
    private FragmentActivity openWithOneLine() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        user = ProgramStart.server().user(ProgramStartTest.PHONE);
        // Emptied first so the line count is exactly one, whatever earlier tests left on the
        // server.
        user.subscriptions.clear();
        // Subscribes the line directly through the repository with a synchronous call. Anything
        // but result 1 stops the test here, before the screen opens.
        assertEquals(1, new SubscribeRepository().executeSubscribeLine(110100, 310100).body().getResult());
        // Push starts on, so switching it off in the push test changes something.
        AppPreferences.setReceiveGoodsNotify(true);
        FragmentActivity home = (FragmentActivity) ProgramStart.launch(CarrierMainTabsActivity.class.getName(), null);
        // Lets the hall load the line list from the server before any test reads it.
        ProgramStart.settle(1500);
        return home;
    }

    @Test
    public void tabsShowOnePageEachAndNewGoodsMarkTheSubscribeTab() throws Exception {
        FragmentActivity home = openWithOneLine();
        // The subscribe hall is the page shown on opening.
        assertFalse(child(tabs(home), SubscribeHallFragment.class).isHidden());

        // Tab pages are hidden rather than removed, so child() still finds the hall after
        // switching and can check that it is hidden.
        home.findViewById(R.id.layout_tab_3).performClick();
        ProgramStart.settle(200);
        assertFalse(child(tabs(home), AppBoxFragment.class).isHidden());
        assertTrue(child(tabs(home), SubscribeHallFragment.class).isHidden());

        // Sent while another tab is in front, this broadcast turns on the new-goods mark.
        // Returning to tab 1 must clear it.
        home.sendBroadcast(new Intent("com.fentadex.logistics.broadcast.goods_publish"));
        ProgramStart.settle(200);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_new).getVisibility());
        home.findViewById(R.id.layout_tab_1).performClick();
        ProgramStart.settle(200);
        assertEquals(View.GONE, home.findViewById(R.id.img_new).getVisibility());
    }

    @Test
    public void linesComeFromTheServerAndADeletedLineIsCancelledThere() throws Exception {
        FragmentActivity home = openWithOneLine();
        SubscribeListFragment list = child(hall(home), SubscribeListFragment.class);
        ListView listView = list.getListView();
        // The adapter count includes header rows, so they are subtracted to count lines only.
        assertEquals(1, listView.getAdapter().getCount() - listView.getHeaderViewsCount());
        assertTrue(ProgramStart.screenTexts(home).contains("我关注的线路（1）"));

        // The edit button is found by its label "编辑", since the test looks it up by text, not id.
        // Edit mode shows a delete button on each row.
        withText(home.getWindow().getDecorView(), "编辑").performClick();
        // Builds the first line's row from the adapter, at the position just after the headers,
        // rather than taking it from the laid-out children.
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        row.findViewById(R.id.btn_delete).performClick();
        ProgramStart.settle(1500);
        // The cancellation reaches the server, and the list then drops the row.
        assertTrue(user.subscriptions.isEmpty());
        assertEquals(0, listView.getAdapter().getCount() - listView.getHeaderViewsCount());
    }

    @Test
    public void pushIsSwitchedOffAndOnThroughTheServer() throws Exception {
        FragmentActivity home = openWithOneLine();
        SubscribeHallFragment hall = hall(home);
        SubscribeListFragment list = child(hall, SubscribeListFragment.class);

        // Stopping push first asks for confirmation in a dialog. Confirming sends pushSubscribe 0,
        // clears the preference, closes the dialog and hides the line list.
        list.getView().findViewById(R.id.btn_start_sub).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        ProgramStart.settle(1000);
        assertEquals(0, user.config.get("pushSubscribe").getAsInt());
        assertFalse(AppPreferences.isReceiveGoodsNotify());
        assertFalse(dialog.isShowing());
        assertTrue(list.isHidden());

        // The stopped-dispatch page's button sends pushSubscribe 1 and brings the line list back.
        child(hall, StopGoodsDispatchFragment.class).getView()
                .findViewById(R.id.img_start_goods_dispatch).performClick();
        ProgramStart.settle(1000);
        assertEquals(1, user.config.get("pushSubscribe").getAsInt());
        assertTrue(AppPreferences.isReceiveGoodsNotify());
        assertFalse(list.isHidden());
    }

    private static Fragment tabs(FragmentActivity home) {
        // The tabs fragment, parent of every tab page.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_carrier_main);
    }

    private static SubscribeHallFragment hall(FragmentActivity home) {
        return child(tabs(home), SubscribeHallFragment.class);
    }

    /**
     * Searches only the direct children of parent and returns the first of the given type. It
     * throws an AssertionError naming the type, so a missing page fails with a clear message
     * rather than a NullPointerException later.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search returning the first TextView, including buttons since they extend it,
     * whose text equals the given string. contentEquals compares any CharSequence, so styled text
     * matches too. Returns null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
