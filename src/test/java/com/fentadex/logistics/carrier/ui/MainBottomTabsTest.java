/*
 * Drives a MainBottomTabs view on its own, with a listener that records every position it reports.
 * The first test clicks tab layouts and checks the current index, which layouts are selected and
 * when tab 0's badge hides. The second passes out-of-range indexes and checks that they fall back
 * to tab 0 without reporting a change. Layout ids count from 1 while indexes count from 0, so
 * layout_tab_3 is index 2.
 */
package com.fentadex.logistics.carrier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.widget.MainBottomTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Bottom tabs of the driver main screen: selection, the listener and the "new" badge of tab 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainBottomTabsTest {

    private MainBottomTabs tabs;
    /**
     * Positions passed to onTabChanged, in order. It stays empty when only setters run.
     */
    private final List<Integer> changes = new ArrayList<>();

    @Before
    public void setUp() {
        tabs = new MainBottomTabs(RuntimeEnvironment.getApplication());
        tabs.setListener(new MainBottomTabs.TabSelectListener() {
            @Override
            public void onTabChanged(int position) {
                changes.add(position);
            }
        });
    }

    @Test
    public void clickSelectsOnlyThatTabAndTellsListenerAndClearsItsBadge() {
        tabs.showBadge(0);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.img_new).getVisibility());

        // Clicking the third layout moves the index to 2 and leaves only that layout selected.
        tabs.findViewById(R.id.layout_tab_3).performClick();
        assertEquals(2, tabs.getCurrentIndex());
        assertTrue(tabs.findViewById(R.id.layout_tab_3).isSelected());
        assertFalse(tabs.findViewById(R.id.layout_tab_1).isSelected());
        // the badge belongs to tab 0, so selecting tab 2 leaves it shown
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.img_new).getVisibility());

        // Clicking back to the first layout is reported to the listener as 0 and hides the badge
        // shown earlier.
        tabs.findViewById(R.id.layout_tab_1).performClick();
        assertEquals(Integer.valueOf(0), changes.get(changes.size() - 1));
        assertEquals(View.GONE, tabs.findViewById(R.id.img_new).getVisibility());
    }

    @Test
    public void outOfRangeIndexFallsBackToFirstTabWithoutNotifying() {
        tabs.setCurrentTab(3);
        // Index 4 lies outside the tabs, so the view falls back to index 0 with the first layout
        // selected; -1 falls back the same way.
        tabs.setCurrentIndex(4);
        assertEquals(0, tabs.getCurrentIndex());
        assertTrue(tabs.findViewById(R.id.layout_tab_1).isSelected());
        tabs.setCurrentIndex(-1);
        assertEquals(0, tabs.getCurrentIndex());
        // None of the setters reached the listener, unlike the clicks in the other test.
        assertTrue(changes.isEmpty());
    }
}
